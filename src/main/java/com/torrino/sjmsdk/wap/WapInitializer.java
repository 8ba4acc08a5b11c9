/*
 * Reads an "appId" from the JSON config and hands it, with the context, to WapManager's singleton
 * initSDK, logging whatever the listener reports. The boolean result only says whether that call
 * was made without throwing.
 */
package com.torrino.sjmsdk.wap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.listener.WapInitListener;

import com.torrino.sjmsdk.core.BaseSdkModule;

import org.json.JSONObject;

public class WapInitializer extends BaseSdkModule {

    public WapInitializer(Context context, JSONObject config) {
        super(context, config);
    }

    @Override
    public boolean start() {
        // If either the inherited config or the context is null, initialization is skipped and the
        // method returns false.
        if (config != null && getContext() != null) {
            try {
                String appId = config.optString("appId");
                // optString gives an empty string for a missing key, so a config without "appId"
                // also ends in false.
                if (!TextUtils.isEmpty(appId)) {
                    WapManager.getInstance().initSDK(getContext(), appId, new WapInitListener() {
                        @Override
                        public void onSuccess() {
                            //初始化成功
                            Log.d("init", "WapManager.onSuccess");
                        }

                        @Override
                        public void onError(String s) {
                            //初始化失败
                            Log.i("init", "WapManager.onError | s = " + s);
                        }
                    });
                    // If onError later reports a failure, this result still stays true.
                    return true;
                }
            } catch (Throwable e) {
                // initialization errors are ignored; the module reports failure below
            }
        }
        return false;
    }
}
