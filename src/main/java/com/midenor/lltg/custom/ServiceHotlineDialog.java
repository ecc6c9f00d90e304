/*
 * Shows a dialog that spans the screen width and displays an image from a path the caller
 * supplies, with a close icon and an optional button whose visibility comes from a stored config
 * flag. The constructor keeps the path and the listener. `onCreate` sets the window width and then
 * calls `initView`, which binds the views, loads the image and wires both clicks.
 */
package com.midenor.lltg.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.midenor.lltg.utils.ConfigUtils;
import com.midenor.lltg.utils.GlideLoader;

import midenor.tougu.ebook.R;

public class ServiceHotlineDialog extends Dialog {

    private ImageView ivServiceHotlineBg;
    private ImageView ivClose;
    private Button btnNoTip;
    private String path;
    /**
     * Called only from the optional button's click, after `dismiss` has been requested.
     */
    private ServiceNoTipListener noTipListener;

    public ServiceHotlineDialog(@NonNull Context context,String imgPath,ServiceNoTipListener noTipListener) {
        super(context, R.style.Dialog);
        this.path = imgPath;
        this.noTipListener = noTipListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_hotline_dialog);
        // Touching outside leaves the dialog open, so the close icon and the optional button are
        // the on-screen ways to dismiss it.
        setCanceledOnTouchOutside(false);
        //获取对话框所在的窗体
        Window dialogWindow = getWindow();
        //获取屏幕宽、高用
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Setting the window width to the display width makes the dialog span the full screen
        // width.
        params.width = display.getWidth();
        dialogWindow.setAttributes(params);
        initView();
    }
    private void initView(){
        ivServiceHotlineBg = findViewById(R.id.iv_bg);
        ivClose = findViewById(R.id.iv_close);
        btnNoTip = findViewById(R.id.btn_no_tips);
        // A stored value of "0" hides the button, and "0" is also the default when nothing is
        // stored. Any other value shows it.
        if(ConfigUtils.getString("is_ad_un_tip","0").equals("0")){
            btnNoTip.setVisibility(View.GONE);
        }else{
            btnNoTip.setVisibility(View.VISIBLE);
        }
        GlideLoader.getInstance().loadRounded(path,0,ivServiceHotlineBg);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnNoTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `dismiss` runs before the callback, so the listener is notified while the dialog
                // is already closing.
                dismiss();
                noTipListener.untip();
            }
        });
    }
    public interface ServiceNoTipListener{
        public void untip();
    }
}
