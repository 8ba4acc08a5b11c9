/*
 * Builds a themed dialog with confirm and cancel buttons that report taps through a DialogBtnClick
 * callback. Callers chain Builder setters and then call create(), which inflates dialog_pro.
 * create() reads the stored fields at that moment, so setters called afterward do not change the
 * returned dialog. DialogPromot itself holds no state and only adds constructors to Dialog.
 */
package com.mitera.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitera.app.R;

/**
 * 自定义提示对话框
 */
public class DialogPromot extends Dialog {
    public DialogPromot(Context context) {
        super(context);
    }

    /**
     * create() uses this constructor with the MyDialogStyle theme, while the one-argument
     * constructor keeps the platform default theme.
     */
    public DialogPromot(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * By default the message is shown, the back key and outside touches do not cancel, and no
     * callback is set.
     */
    public static class Builder {
        private Context context;
        private String message;
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        /**
         * May stay null, in which case both button listeners do nothing.
         */
        private DialogBtnClick dialogBtnClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDialogBtnClick(DialogBtnClick dialogBtnClick) {
            this.dialogBtnClick = dialogBtnClick;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        /**
         * 设置是否可以按返回键取消
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public DialogPromot create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_pro, null);
            final DialogPromot dialog = new DialogPromot(context, R.style.MyDialogStyle);
            TextView contentTextView = view.findViewById(R.id.contentTextView);
            if (isShowMessage) {
                // The message is parsed as HTML, and the movement method set below makes links in
                // it respond to taps.
                contentTextView.setText(Html.fromHtml(message));
            } else {
                contentTextView.setVisibility(View.GONE);
            }
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            Button dialog_btn_sure = view.findViewById(R.id.dialog_btn_sure);
            Button dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
            // Neither listener dismisses the dialog, so the callback must close it; without a
            // callback a tap changes nothing.
            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogBtnClick != null) {
                        dialogBtnClick.btnCancel();
                    }
                }
            });
            dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogBtnClick != null) {
                        dialogBtnClick.btnSure();
                    }
                }
            });
            dialog.setContentView(view);
            // With both flags left false, the dialog stays open until code dismisses it.
            dialog.setCancelable(this.isCancelable);
            dialog.setCanceledOnTouchOutside(this.isCancelOutside);
            return dialog;
        }
    }


    /**
     * btnSure is called for dialog_btn_sure and btnCancel for dialog_btn_cancel.
     */
    public interface DialogBtnClick {
        void btnSure();

        void btnCancel();
    }

}
