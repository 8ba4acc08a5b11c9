/*
 * Exposes device actions to JavaScript in a WebView: saving an image, sharing a link or text to
 * WeChat, and copying text to the clipboard. Every method uses the context given at construction.
 * The permission check casts that context to an Activity, so image saving needs one. Saving is
 * handed to DonwloadSaveImg, and sharing to the WeChatShareUtil instance obtained for this
 * context.
 */
package com.mitera.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mitera.app.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class SjmComUtils {
    Context context;
    public SjmComUtils(Context context){
        this.context=context;
    }
    /**
     * 原生app图片保存
     */
    @JavascriptInterface
    public void saveImg(String imgurl) {
        // When permission is missing, a request is started and this call returns without saving,
        // so the page must call again after the user grants it.
        if (!hasSavePermission()) return;
        DonwloadSaveImg.donwloadImg(context,imgurl);
    }
    /**
     * 申请保存权限
     */
    private boolean hasSavePermission() {
        // Below API 23, storage permission is granted at install time, so true is returned without
        // a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);//用于判断写入存储卡的权限
            if (res != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 identifies this request in the activity's permission result
                // callback.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }

        }
        return true;
    }

    @JavascriptInterface
    public void wechatShareUrl(String title, String desc, String url, int scene) {
        if (WeChatShareUtil.getInstance(context).isSupportWX()) {
            Log.d("test", "wechatShareUrl");
            // The icon resource is decoded again on every call to serve as the link thumbnail.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_ysdr);
            // Scene 0 sends to a chat session, and any other value goes to the timeline.
            if (scene == 0) {
                //表示发送到会话
                WeChatShareUtil.getInstance(context).shareUrl(url, title, bitmap, desc, SendMessageToWX.Req.WXSceneSession);
            } else {
                //表示发送到朋友圈
                WeChatShareUtil.getInstance(context).shareUrl(url, title, bitmap, desc, SendMessageToWX.Req.WXSceneTimeline);
            }
        } else {
            Toast.makeText(context,"手机上微信版本不支持微信分享", Toast.LENGTH_SHORT).show();
        }
    }
    @JavascriptInterface
    public void wechatShareTxt(String txt, int scene) {
        if (WeChatShareUtil.getInstance(context).isSupportWX()) {
            if (scene == 0) {
                //表示发送到会话
                WeChatShareUtil.getInstance(context).shareText(txt, SendMessageToWX.Req.WXSceneSession);
            } else {
                //表示发送到朋友圈
                WeChatShareUtil.getInstance(context).shareText(txt, SendMessageToWX.Req.WXSceneTimeline);
            }
        } else {
            Toast.makeText(context,"手机上微信版本不支持微信分享", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void  copyUrl(String text) {
        try {
            // 获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(clipData);
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
        }
    }
}
