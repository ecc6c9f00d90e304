/*
 * Builds an AlertDialog with a title, a message made of the version text above the update notes,
 * and confirm and cancel buttons. Setters on Builder only store values. create applies them to a
 * new dialog, so later setter calls do not change a dialog that was already created.
 */
package com.midenor.lltg.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import midenor.tougu.ebook.R;

/**
 * 版本更新对话框：标题、版本号、更新说明、确定与取消按钮
 */
public class VersionUpdateDialog extends AlertDialog {

    /**
     * Private, so dialogs are made only through Builder.create.
     */
    private VersionUpdateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String version;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String version, String message) {
            this.version = version;
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public VersionUpdateDialog create() {
            VersionUpdateDialog dialog = new VersionUpdateDialog(context);
            dialog.setTitle(title);
            // Version and notes are joined by a newline into the single message text.
            dialog.setMessage(version + "\n" + message);
            // Button labels come from string resources; each button is added even when its
            // listener is null.
            dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.confirm_yes), positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), negativeListener);
            return dialog;
        }
    }
}
