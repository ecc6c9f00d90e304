package com.midenor.lltg.custom.richText.handle;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * 把 HTML 文本转成可显示的 Spanned
 */
public class CustomHtml {

    /**
     * @param flags Html.FROM_HTML_* 标志，Android 7.0 以下不使用
     */
    public static Spanned fromHtml(String source, int flags) {
        // The two-argument form exists only from API 24. Older devices use the one-argument form,
        // and flags are ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, flags);
        }
        return Html.fromHtml(source);
    }
}
