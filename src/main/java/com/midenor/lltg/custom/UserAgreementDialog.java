/*
 * Shows a dialog whose window is widened to the full display width and which cannot be cancelled
 * by touching outside it. Both the confirm button and the close icon only dismiss it.
 */
package com.midenor.lltg.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import midenor.tougu.ebook.R;

public class UserAgreementDialog extends Dialog{
    private  Button btn_sure;
    private ImageView iv_close;
    public UserAgreementDialog(@NonNull Context context) {
        super(context, R.style.Dialog);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_dialog);
        setCanceledOnTouchOutside(false);
        // Setting the width through the window attributes overrides the width that the dialog
        // style would otherwise give.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowparams = getWindow().getAttributes();
        windowparams.width =display.getWidth();
        getWindow().setAttributes(windowparams);
        // Must run after setContentView, because the findViewById calls look inside that content.
        initView();
    }

    private void initView() {
        btn_sure=findViewById(R.id.btn_sure);
        iv_close=findViewById(R.id.iv_close);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
