/*
 * Holds app-wide constants: storage bucket and endpoint, credential and key fields, preference key
 * names, the store link, an image data-URI prefix and numeric status codes. Every member is
 * static, so callers read them without creating an instance.
 */
package com.gl365.android.sale.manager;

import android.os.Environment;

import java.io.File;

public class Config {

    //阿里云
    public final static String BUCKET = "prod365gl";
    public final static String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";

    /**
     * Built once, when the class loads, from the external storage root plus a trailing slash, so a
     * file name can be appended to it directly.
     */
    public final static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "glsale/";//保存的确切位置
    public final static String APP_VERSIONCODE = "versioncode";

    /**
     * Not final, unlike most constants here, so other code can reassign it at runtime.
     */
    public static String IS_FORCE = "IS_FORCE";
    //数据库初始化标记
    public final static String PREFERENCES_INITIALIZED_DATABASE = "database_initialized";
    public final static String PUBLIC_KEY = "YOUR_RSA_KEY";

    //首次运行标记
    public final static String FIRST_RUN = "FIRST_RUN";
    public final static String TRUE = "true";
    public final static String FALSE = "false";
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";
    //官方地址
    public static final String APK_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.gl365.android.sale";
    //类型
    public static final String IMAGE_TYPE_CONNECTIONT_BASE = "data:image/png;base64,";
    /**
     * This field and the three below are not final, so any code can overwrite them at runtime and
     * later readers see the last value stored.
     */
    public static String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    public static String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    public static String UPLOAD_OBJECT = "test/";
    public static String SECURITY_TOKEN = "YOUR_SECURITY_TOKEN";
    //默认城市名称
    public static final String PROPERTY_DEFAULT_CITY = "default_city";
    //默认城市编码
    public static final String PROPERTY_DEFAULT_CITY_CODE = "default_city_code";
    public static final String APP_IDENTIFIER = "GivePleasureMember";
    /**
     * Status codes run from 0 for failure to 3 for cancel; compare against these names rather than
     * raw numbers.
     */
    public static final int CANCEL = 3;//取消
    public static final int STATUS = 2;//加载中
    public static final int SUCCESS = 1;//成功
    public static final int FAIL = 0;//失败

}
