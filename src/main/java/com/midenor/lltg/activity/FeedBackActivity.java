/*
 * Lets the user type feedback and send it to the server. countBytes measures input in units, where
 * a printable ASCII character weighs half a unit and any other character one unit. The text
 * watcher cuts overflow beyond MAX_LENGTH as the user types, and updateCounter shows the units
 * left. Send strips spaces and line breaks and submits the text with the user's name, and the
 * response status decides whether the screen closes.
 */
package com.midenor.lltg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.base.BaseActivity;
import com.midenor.lltg.base.ResponseObserver;
import com.midenor.lltg.base.RetrofitClient;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.utils.SignUtils;

import java.util.Map;

import midenor.tougu.ebook.R;

public class FeedBackActivity extends BaseActivity {
    /**
     * 240 units allows up to 480 printable ASCII characters, or 240 characters of any other kind.
     */
    private static final int MAX_LENGTH = 240;
    @Bind(android.support.v4.R.id.title)
    TextView title;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.textView)
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setupClickListeners();

        title.setText(getString(R.string.title_feed_back));
        // The multi-line input type, together with no single-line mode and no horizontal
        // scrolling, makes long feedback wrap inside the box, starting at the top.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);

        // Toggles the soft keyboard after a 300 ms delay on a Timer thread, which opens it when it
        // is hidden.
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                },
                300);

        editText.addTextChangedListener(textWatcher);
        // The cursor is put at the end and the counter filled in once here, because the watcher
        // only fires on later edits.
        editText.setSelection(editText.length());
        updateCounter();
    }

    private void setupClickListeners() {
        OnIdClickListener idClickListener = new OnIdClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == R.id.arrow_left) {
                    finish();
                } else if (id == R.id.send) {
                    // Input that is only whitespace is cleared and answered with a toast instead
                    // of being sent.
                    if ("".equals(editText.getText().toString().trim())) {
                        editText.getText().clear();
                        BaseApplication.showShortToast(R.string.input_feed_back_content);
                    } else {
                        String feedBackContent = trimContent(editText.getText().toString());
                        subscribe(RetrofitClient.getApiService().submitFeedback(SignUtils.getUsername(), feedBackContent), new ResponseObserver(FeedBackActivity.this) {
                            @Override
                            public void onData(Object o) {
                                handleResult((ErrBean) o);
                            }

                            @Override
                            public void onError(ErrBean errBean) {
                            }

                            public void handleResult(ErrBean errBean) {
                                Map map = (Map) errBean.getContent();

                                // Status 200 and status 0 both show the server's msg and close the
                                // screen. Status 1 and every other status only show msg, which
                                // keeps the typed text for another try.
                                switch (errBean.getStatus()) {
                                    case 200:
                                    case 0:
                                        BaseApplication.showShortToast((String) map.get("msg"));
                                        FeedBackActivity.this.finish();
                                        break;

                                    case 1:
                                        BaseApplication.showShortToast((String) map.get("msg"));
                                        break;
                                    default:
                                        BaseApplication.showShortToast((String) map.get("msg"));
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        };
        setClickListeners(new int[]{R.id.arrow_left, R.id.send}, idClickListener);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // The watcher removes itself before deleting, so its own deletions do not re-enter
            // afterTextChanged; it is added back once the text fits.
            editText.removeTextChangedListener(textWatcher);
            // Each pass deletes the character before the cursor, plus any selected range, and
            // moves the cursor back by one, so overflow is cut at the cursor rather than at the
            // end. For example, pasting 10 ASCII characters into text at 238 units gives 243, and
            // 6 deletions bring it to 240.
            while (countBytes(s.toString()) > MAX_LENGTH) {
                s.delete(selectionStart - 1, selectionEnd);
                --selectionStart;
                --selectionEnd;
            }
            editText.addTextChangedListener(textWatcher);
            updateCounter();
        }
    };

    // ASCII characters count as half a unit, all others as one
    private long countBytes(CharSequence text) {
        double doubleBytes = 0.0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only codes 1 to 126 count as half a unit; code 0, code 127 and every non-ASCII char
            // count as one.
            if (c > 0 && c < 127) {
                doubleBytes += 0.5;
            } else {
                doubleBytes += 1.0;
            }
        }
        // Halves round up, so "ab中" totals 2 and a single "a" already counts as 1.
        return Math.round(doubleBytes);
    }

    private void updateCounter() {
        // Shows the units left; for example, 20 ASCII characters count as 10 units, so the counter
        // reads 230.
        textView.setText(String.valueOf(MAX_LENGTH - getContentLength()));
    }

    private long getContentLength() {
        return countBytes(editText.getText().toString());

    }

    public String trimContent(String content) {
        // Every space and line break is removed, including those inside the text, so the submitted
        // text can be shorter than what the counter measured.
        content = content.replace(" ", "");
        if (content.contains("\n")) {
            content = content.replace("\n", "");
        }
        return content;
    }

    @Override
    public boolean shouldOpenPendingContract() {
        return true;
    }
}
