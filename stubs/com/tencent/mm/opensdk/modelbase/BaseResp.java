/*
 * Stand-in for the WeChat open SDK's response (the WeChat app is a host app, not available here): a
 * response is read from the intent that WeChat returns with.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_errcode");
    }
}
