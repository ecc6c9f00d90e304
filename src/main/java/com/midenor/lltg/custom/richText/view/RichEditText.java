/*
 * An EditText with just the two standard constructors, behaving exactly like EditText.
 */
package com.midenor.lltg.custom.richText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 显示富文本（Spanned）的文本框
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
