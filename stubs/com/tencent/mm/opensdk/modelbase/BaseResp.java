/*
 * Stand-in for the WeChat open SDK's response (the WeChat app is a host app, not available here): a
 * response is read from the intent that WeChat returns with.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public abstract int getType();

    public abstract void fromBundle(Bundle bundle);
}
