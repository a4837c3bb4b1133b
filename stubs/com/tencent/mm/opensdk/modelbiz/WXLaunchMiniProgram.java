/*
 * Stand-in for the WeChat open SDK's mini program launch (the WeChat app is a host app, not
 * available here).
 */
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("wx_mini_username", userName);
            bundle.putString("wx_mini_path", path);
            bundle.putInt("wx_mini_type", miniprogramType);
        }
    }

    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            // Only extMsg is read; this stub's response has none of the real SDK's base fields,
            // such as errCode.
            extMsg = bundle.getString("wx_ext_msg");
        }
    }
}
