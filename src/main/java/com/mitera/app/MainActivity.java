/*
 * Hosts the app's page in a full-screen WebView with JavaScript on, gives that page an SjmComUtils
 * bridge under JS_NAME, and then starts WapInitializer with AdUtils.appid as its appId.
 */
package com.mitera.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.mitera.app.utils.AdUtils;
import com.mitera.app.utils.SjmComUtils;
import com.torrino.sjmsdk.wap.WapInitializer;

import org.json.JSONObject;

import java.util.Collections;

public class MainActivity extends Activity {
    /** 网页调用原生方法时用的对象名，例如 window.sjmComUtils.copyUrl(text) */
    public static final String JS_NAME = "sjmComUtils";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the page's scripts can find the object from
        // the page's first load.
        webView.addJavascriptInterface(new SjmComUtils(this), JS_NAME);
        webView.loadUrl(getString(R.string.page_url));
        setContentView(webView);
        new WapInitializer(this, new JSONObject(Collections.singletonMap("appId", AdUtils.appid))).start();
    }
}
