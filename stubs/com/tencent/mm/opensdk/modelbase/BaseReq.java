/*
 * Stand-in for the WeChat open SDK's request (the WeChat app is a host app, not available here): a
 * request is written into the intent that opens WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(com.tencent.mm.opensdk.constants.ConstantsAPI.EXTRA_COMMAND_TYPE, getType());
        bundle.putString("wx_transaction", transaction);
    }
}
