/*
 * Stand-in for the WeChat open SDK (the WeChat app is a host app, not available here): command types.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
    /** Intent extra carrying the command type between WeChat and the app. */
    public static final String EXTRA_COMMAND_TYPE = "wx_command";
}
