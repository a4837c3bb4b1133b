/*
 * Stand-in for the WeChat open SDK's image object (the WeChat app is a host app, not available here).
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("wx_image_path", imagePath);
    }
}
