/*
 * Wraps the WeChat open SDK for sharing. getInstance keeps one IWXAPI registered under WX_APP_ID.
 * shareUrl and shareText pack a webpage or text object into a WXMediaMessage. send then wraps that
 * message in a SendMessageToWX request for the given scene. Callers should ask isSupportWX first,
 * because the share methods send without checking it.
 */
package com.mitera.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：scene 0 发送到会话，1 发送到朋友圈
 */
public class WeChatShareUtil {
    /** 微信开放平台申请的 AppID，发布前换成真实值 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static WeChatShareUtil instance;
    private final Context context;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when a different application context arrives. Comparing
        // application contexts rather than activities keeps one api across all activities of the
        // app.
        if (instance == null || instance.context != app) {
            instance = new WeChatShareUtil(app);
        }
        return instance;
    }

    public boolean isSupportWX() {
        // Both conditions must hold: WeChat is installed, and its supported API level reaches the
        // timeline level. A WeChat that could only send to chats is therefore still reported as
        // unsupported.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    public void shareUrl(String url, String title, Bitmap thumb, String desc, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);
        send("webpage", msg, scene);
    }

    public void shareText(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        send("text", msg, scene);
    }

    private void send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds, for example
        // "text" plus that count. Two sends of the same type within one millisecond would get the
        // same id.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
