/*
 * Gson target for a business-license recognition reply. The words_result object holds one entry
 * per license item, keyed by the Chinese labels given in @SerializedName, and each entry wraps its
 * text in a words field.
 */
package com.gl365.android.sale.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 营业执照识别结果：words_result 中每个字段一个 {"words": ...}
 */
public class LicenseEntity {

    /**
     * The field name matches the JSON key directly. It stays null if the reply has no
     * words_result.
     */
    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        /**
         * Gson reads each field here from the JSON key in its annotation, not from the Java name.
         */
        @SerializedName("单位名称")
        private Words companyNameBean;
        @SerializedName("社会信用代码")
        private Words socialCreditCodeBean;
        @SerializedName("证件编号")
        private Words creditCodeBean;
        @SerializedName("地址")
        private Words addressBean;
        @SerializedName("成立日期")
        private Words registerDateBean;
        @SerializedName("法人")
        private Words legalPersonBean;
        @SerializedName("有效期")
        private Words limitedPeriodBean;

        /**
         * Each getter here returns null when the reply lacks that label, so callers check the
         * result before calling getWords.
         */
        public Words getCompanyNameBean() {
            return companyNameBean;
        }

        public Words getSocialCreditCodeBean() {
            return socialCreditCodeBean;
        }

        public Words getCreditCodeBean() {
            return creditCodeBean;
        }

        public Words getAddressBean() {
            return addressBean;
        }

        public Words getRegisterDateBean() {
            return registerDateBean;
        }

        public Words getLegalPersonBean() {
            return legalPersonBean;
        }

        public Words getLimitedPeriodBean() {
            return limitedPeriodBean;
        }
    }

    /**
     * Wrapper for one {"words": text} object.
     */
    public static class Words {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
