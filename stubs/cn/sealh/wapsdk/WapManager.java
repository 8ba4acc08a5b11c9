// Stand-in for the sealh wap ad SDK, which no registry serves: it loads no ads and only answers
// initSDK through the listener, success for a non-empty appId, an error otherwise.
package cn.sealh.wapsdk;

import android.content.Context;
import android.text.TextUtils;

import cn.sealh.wapsdk.listener.WapInitListener;

public class WapManager {
    private static final WapManager INSTANCE = new WapManager();

    public static WapManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String appId, WapInitListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            listener.onError("context or appId is empty");
        } else {
            listener.onSuccess();
        }
    }
}
