/*
 * Starts MainActivity under Robolectric and checks three things that onCreate wires up. The page
 * URL from resources must be loaded into a JavaScript-enabled WebView. The bridge registered under
 * JS_NAME must reach the clipboard. The ad SDK's init success must be logged under the "init" tag.
 */
package com.mitera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mitera.app.utils.SjmComUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsPageRegistersBridgeAndStartsAdSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView(webView) makes the WebView the only child of the content frame, so child
        // 0 is that WebView.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(activity.getString(R.string.page_url), shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ((SjmComUtils) shadow.getJavascriptInterface(MainActivity.JS_NAME)).copyUrl("http://a.b/c");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://a.b/c", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The log proves that WapInitializer.start ran during onCreate and that the SDK answered
        // with success for the configured appId.
        assertTrue(ShadowLog.getLogsForTag("init").stream().anyMatch(l -> l.msg.equals("WapManager.onSuccess")));
    }
}
