/*
 * Thin wrapper over the platform AlertDialog.Builder: each setter passes its value straight on and
 * returns this for chaining, and create() returns the built dialog without showing it.
 */
package com.midenor.lltg.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、确定与取消按钮
 */
public class MyAlertDialog {

    public static class Builder {
        /**
         * All state lives in this wrapped builder; the outer class holds nothing.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Dialog create() {
            // Each call builds a new dialog from the values set so far.
            return builder.create();
        }
    }
}
