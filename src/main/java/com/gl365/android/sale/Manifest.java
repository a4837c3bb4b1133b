/*
 * Holds the app's own permission name, which restricts push messages to this package.
 */
package com.gl365.android.sale;

public final class Manifest {
  public static final class permission {
    /**使用极光推送（只允许当前包名App获取消息）**/
    public static final String JPUSH_MESSAGE =
      "com.gl365.android.sale.permission.JPUSH_MESSAGE";
  }
}
