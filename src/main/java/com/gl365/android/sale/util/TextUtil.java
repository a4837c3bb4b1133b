/*
 * Checks strings for emptiness and turns Chinese text into lower-case, toneless pinyin with
 * pinyin4j, one char at a time.
 */
package com.gl365.android.sale.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyTrim(String str) {
        // trim removes leading and trailing chars up to U+0020, so "  " is empty here but not for
        // isEmpty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 汉字转拼音（小写、无声调），其他字符原样保留，如 "北京" 得 "beijing"
     */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        try {
            for (char c : src.toCharArray()) {
                // Only chars in U+4E00–U+9FA5 are looked up. For a char with several readings the
                // first is kept, and a null or empty lookup keeps the char itself, so "a1北" gives
                // "a1bei".
                String[] pinyin = Character.toString(c).matches("[\\u4E00-\\u9FA5]")
                        ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
                sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : Character.toString(c));
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If the output format is rejected, the pinyin built up to that point is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
