/*
 * An AlertDialog that shows one message with confirm and cancel buttons. The confirm button calls
 * the given callback; the cancel button has no listener, so it only dismisses the dialog.
 */
package com.midenor.lltg.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import midenor.tougu.ebook.R;

/**
 * 提示对话框：显示内容，确定时回调 confirm
 */
public class NormalDialog extends AlertDialog {

    public interface NormalDialogInterface {
        void confirm();
    }

    public NormalDialog(Context context, final NormalDialogInterface dialogInterface, String msg) {
        super(context);
        setMessage(msg);
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm_yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogInterface.confirm();
            }
        });
        // The cast selects the listener overload of setButton rather than the Message one.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }
}
