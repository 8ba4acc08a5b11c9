/*
 * Checks WapInitializer.start against the stub WapManager. A context plus a non-empty appId
 * returns true and logs the init success. An empty or missing appId, a null config or a null
 * context returns false.
 */
package com.mitera.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torrino.sjmsdk.wap.WapInitializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WapInitializerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startWithAppIdInitsSdk() throws Exception {
        assertTrue(new WapInitializer(context, new JSONObject("{\"appId\":\"a1\"}")).start());
        assertTrue(ShadowLog.getLogsForTag("init").stream().anyMatch(l -> l.msg.equals("WapManager.onSuccess")));
    }

    @Test
    public void startWithoutAppIdConfigOrContextFails() throws Exception {
        assertFalse(new WapInitializer(context, new JSONObject("{\"appId\":\"\"}")).start());
        assertFalse(new WapInitializer(context, new JSONObject()).start());
        assertFalse(new WapInitializer(context, null).start());
        assertFalse(new WapInitializer(null, new JSONObject("{\"appId\":\"a1\"}")).start());
        // The "init" tag stays empty across all four failures, so none of them may log there, not
        // even an error.
        assertTrue(ShadowLog.getLogsForTag("init").isEmpty());
    }
}
