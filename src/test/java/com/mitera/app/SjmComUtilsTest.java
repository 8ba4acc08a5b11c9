/*
 * Robolectric tests for the SjmComUtils bridge. They cover WeChat sharing with and without a fake
 * WeChat package, copying to the clipboard, and saveImg with and without storage permission.
 * Outcomes are read from toasts, started activities, broadcast intents and a shadow of the media
 * store.
 */
package com.mitera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.mitera.app.utils.SjmComUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SjmComUtilsTest.ShadowMedia.class)
public class SjmComUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The utils are built on a set-up activity, because the permission request is read back from
     * that activity's shadow.
     */
    private final SjmComUtils utils = new SjmComUtils(activity);

    /** The device's media store is not here: insertImage only records the file it is given. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        /**
         * This list is static, so it outlives each test. Every save check clears it first.
         */
        static final List<String> inserted = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String desc) {
            inserted.add(path);
            // Each call returns a distinct URI numbered by the inserts so far; the first call ends
            // in /1.
            return "content://media/external/images/media/" + inserted.size();
        }
    }

    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // The WeChat SDK reads the supported API level from this metadata key. The value set here
        // must therefore pass isSupportWX for the share to go ahead.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Bundle sentToWeChat() {
        // The SDK delivers a request by starting an activity in the WeChat package. That intent's
        // extras carry the serialized request that the tests inspect.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    @Test
    public void shareWithoutWeChatToasts() {
        utils.wechatShareUrl("t", "d", "https://example.com/", 0);
        // With no WeChat installed, the share stops at the support check: a toast appears and no
        // activity is started.
        assertEquals("手机上微信版本不支持微信分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareUrlAndTextReachWeChatInTheirScene() {
        installWeChat();
        utils.wechatShareUrl("标题", "描述", "https://example.com/a", 0);
        Bundle url = sentToWeChat();
        assertEquals("https://example.com/a", url.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("标题", url.getString("_wxobject_title"));
        // Scene 0 is the chat target. The repeat with 1 below must arrive as the timeline scene.
        assertEquals(0, url.getInt("_wxapi_sendmessagetowx_req_scene"));
        utils.wechatShareUrl("标题", "描述", "https://example.com/a", 1);
        assertEquals(1, sentToWeChat().getInt("_wxapi_sendmessagetowx_req_scene"));

        utils.wechatShareTxt("你好", 1);
        Bundle txt = sentToWeChat();
        assertEquals("你好", txt.getString("_wxtextobject_text"));
        assertEquals(1, txt.getInt("_wxapi_sendmessagetowx_req_scene"));
    }

    @Test
    public void copyUrlFillsClipboard() {
        utils.copyUrl("https://example.com/c");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/c", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImgWithoutPermissionAsksAndSavesNothing() {
        // Because the write permission was never granted, saveImg must request it and show no
        // dialog.
        utils.saveImg("data:image/png;base64,AAAA");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The result toast may appear later, so this polls up to 400 times at 25 ms, about 10 s in
     * all. Each pass idles the main looper so that posted work runs. It stops once the toast count
     * changes and returns the latest toast's text.
     */
    private String save(String url) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        utils.saveImg(url);
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveImgWritesEachFormToCameraFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image is a real PNG taken from the app resources, so decoding can succeed. The
        // relative path assumes the test runs from the module directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/icon_ysdr.png"));
        String base64 = Base64.getEncoder().encodeToString(png);
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        String http = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        try {
            // The same image is tried as a data URL, as bare base64 and over HTTP. Each form must
            // end up as a non-empty .jpg in DCIM/Camera, handed to the media store and announced
            // by a scanner broadcast for that same path.
            for (String url : new String[]{"data:image/png;base64," + base64, base64, http}) {
                ShadowMedia.inserted.clear();
                assertEquals(url, "图片保存成功！", save(url));
                File saved = new File(ShadowMedia.inserted.get(0));
                assertEquals(camera, saved.getParentFile());
                assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                // Only the newest broadcast is checked, because earlier passes leave their own
                // scan intents in the list.
                Intent scan = sent.get(sent.size() - 1);
                assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
                assertEquals(saved.getPath(), scan.getData().getPath());
            }
        } finally {
            // The server is stopped even when an assertion fails, so the port does not stay open.
            server.stop(0);
        }
        ShadowMedia.inserted.clear();
        // Input that is neither base64 nor a URL must give the failure toast and never reach the
        // media store.
        assertEquals("图片保存失败！", save("not=an=image"));
        assertTrue(ShadowMedia.inserted.isEmpty());
    }
}
