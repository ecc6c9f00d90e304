/*
 * Shows a full-width startup agreement dialog with text built from fixed HTML and one colored
 * range. It reports refusal, agreement or a tap on either policy title to a listener. `onCreate`
 * sizes the window, `initView` wires the clicks, and `showData` fills the text. Both the highlight
 * and the tap detection rely on fixed character offsets into the displayed text.
 */
package com.midenor.lltg.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.midenor.lltg.custom.richText.handle.CustomHtml;
import com.midenor.lltg.custom.richText.view.RichEditText;

import midenor.tougu.ebook.R;

public class StartAgreementDialog extends Dialog {
    private RichEditText rEditText;
    private RelativeLayout rlRefuse;
    private RelativeLayout rlAgree;
    /**
     * The offsets in `showData` and in the text click handler count characters of the text this
     * HTML renders to. Any edit here must move those numbers with it.
     */
    private String agreementHtml = "<font color='#212121' >感谢您使用龙周刊</font><br><br><font color='#212121' >个人信息的保护一直是我们工作的重点，我们将依据</font><font color='#007AFF' >《龙周刊隐私政策》</font><font color='#007AFF' >《软件许可及服务协议》</font><font color='#212121' >来帮助您了解我们在收集、使用、存储和共享个人信息的情况以及您享有的相关权利</font><font color='#212121' >。</font><br><br><font color='#212121' >为了给您提供更优质的服务，我们将向您申请以下权限和信息</font><font color='#212121' >：</font><br><br><font color='#212121' >手机/电话权限：仅用于校验设备号，</font><font color='#212121' >可有效防止</font><font color='#212121' >账号被盗。</font><br><br><font color='#212121' >存储权限：用于缓存图片及信息。</font><br><br><font color='#212121' >通知权限：用于为您提供及时的公告等通知类消息推送；</font><br><br><font color='#212121' >点击同意并继续，代表您已阅读并同意我们的隐私政策，再次感谢您的信任。</font>";
    private onStartAgreeListener onStartAgreeListener;

    public StartAgreementDialog(@NonNull Context context,onStartAgreeListener onStartAgreeListener) {
        super(context, R.style.Dialog);
        this.onStartAgreeListener = onStartAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_agreement_dialog);
        // Outside touches do not close the dialog, so the refuse and agree areas are the on-screen
        // exits.
        setCanceledOnTouchOutside(false);
        //获取对话框所在的窗体
        Window dialogWindow = getWindow();
        //获取屏幕宽、高用
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = display.getWidth();
        dialogWindow.setAttributes(params);

        initView();
        showData();
    }

    private void initView(){
        rEditText = findViewById(R.id.et_content);
        rlRefuse = findViewById(R.id.rl_refuse);
        rlAgree = findViewById(R.id.rl_agree);
        rlRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On both refuse and agree, the listener is told before `dismiss` is called.
                onStartAgreeListener.onRefuse();
                dismiss();
            }
        });
        rlAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartAgreeListener.onAgree();
                dismiss();
            }
        });
        // A tap places the cursor, so `getSelectionStart` gives the tapped character position.
        // Positions 33 to 41 count as the privacy policy and 42 to 52 as the service agreement.
        // For example, a tap landing at 45 calls `toServiceAgreement`. Taps anywhere else do
        // nothing, and neither link tap closes the dialog.
        rEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转用户隐私政策
                if(rEditText.getSelectionStart()>=33 && rEditText.getSelectionStart()<=41){
                    onStartAgreeListener.toPrivacyPolicy();
                }
                //跳转服务协议
                if(rEditText.getSelectionStart()>=42 && rEditText.getSelectionStart()<=52){
                    onStartAgreeListener.toServiceAgreement();
                }
            }
        });
    }

    private void showData(){
        //显示开屏必读
        Spanned spannedHtml = CustomHtml.fromHtml(agreementHtml, 0);
        rEditText.setText(spannedHtml);
        //显示高亮文字
        SpannableStringBuilder styleBuilder = new SpannableStringBuilder(rEditText.getText().toString());
        // 前景色
        styleBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_037BFF)),
                33, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The builder is made from `toString`, which drops the colors that came from the font
        // tags. After this, only the span from 33 up to 53 (end exclusive, so 33 to 52, the same
        // characters as both tap ranges) carries a color, and the rest takes the view's default.
        rEditText.setText(styleBuilder);
    }

    /**
     * Implementers must supply all four methods. The two link methods fire while the dialog stays
     * open, unlike `onRefuse` and `onAgree`.
     */
    public interface onStartAgreeListener{
        public void onRefuse();
        public void onAgree();
        //用户隐私政策
        public void toPrivacyPolicy();
        //服务协议
        public void toServiceAgreement();
    }
}
