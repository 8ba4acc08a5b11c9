/*
 * Robolectric tests for DialogPromot built through its Builder on a live activity. One test checks
 * that an HTML message renders as plain text with a link span, and that the sure and cancel
 * buttons reach DialogBtnClick in order. The other checks that a hidden message leaves the text
 * view gone and that setCancelable(true) lets the back key dismiss the dialog.
 */
package com.mitera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.mitera.app.utils.DialogPromot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogPromotTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback appends its own name, so the order of the clicks can be checked as a single
     * string.
     */
    private final StringBuilder clicks = new StringBuilder();
    private final DialogPromot.DialogBtnClick click = new DialogPromot.DialogBtnClick() {
        public void btnSure() { clicks.append("sure "); }
        public void btnCancel() { clicks.append("cancel "); }
    };

    @Test
    public void showsHtmlMessageAndButtonsCallBack() {
        DialogPromot dialog = new DialogPromot.Builder(activity)
                .setMessage("请阅读<a href=\"https://example.com/p\">隐私政策</a>").setDialogBtnClick(click).create();
        dialog.show();
        TextView text = dialog.findViewById(R.id.contentTextView);
        assertEquals("请阅读隐私政策", text.getText().toString());
        // The anchor tag must survive as a URLSpan that carries the href, not only as stripped
        // text.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://example.com/p", links[0].getURL());
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        dialog.findViewById(R.id.dialog_btn_cancel).performClick();
        assertEquals("sure cancel ", clicks.toString());

        // The two button clicks above did not close the dialog. Without setCancelable(true), the
        // back key must leave it open too.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void hiddenMessageAndCancelableByBack() {
        DialogPromot dialog = new DialogPromot.Builder(activity).setShowMessage(false).setCancelable(true).create();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.contentTextView).getVisibility());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
