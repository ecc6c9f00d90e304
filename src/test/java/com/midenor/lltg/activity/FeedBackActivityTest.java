/*
 * Walks from Home's Mine tab through settings to the feedback screen. It checks the input class,
 * the remaining-character counter, the refusal of blank text, and that a real submission shows its
 * toast and closes the screen.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.fragment.NewsNewFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeedBackActivityTest extends AppTestCase {

    @Test
    public void textInput_counterCountsText_blankIsRefused_sendShowsTheAnswerAndCloses() {
        signIn();
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        // Tab 4 is Mine, whose settings row starts SettingActivity. Each started intent is
        // captured with nextStarted and launched by hand.
        NewsNewFragmentTest.tapTab(home, 4);
        home.findViewById(R.id.rl_user_set).performClick();
        SettingActivity settings = launch(SettingActivity.class, nextStarted(home)).get();
        settings.findViewById(R.id.feedback).performClick();
        final FeedBackActivity screen = launch(FeedBackActivity.class, nextStarted(settings)).get();

        EditText text = (EditText) screen.findViewById(R.id.editText);
        TextView counter = (TextView) screen.findViewById(R.id.textView);
        // Masking with TYPE_MASK_CLASS drops the variation and flag bits, so only the input class
        // is compared.
        assertEquals(InputType.TYPE_CLASS_TEXT, text.getInputType() & InputType.TYPE_MASK_CLASS);
        // The counter starts at the allowed 240 and counts down as text is typed.
        assertEquals("240", counter.getText().toString());
        // ASCII counts half: 2 + 1.5 rounds to 4
        text.setText("建议abc");
        // 240 minus the 4 counted for this text leaves 236.
        assertEquals("236", counter.getText().toString());

        // Text made only of spaces and a newline is refused with a toast. The box is emptied and
        // the screen stays open.
        text.setText("  \n ");
        screen.findViewById(R.id.send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        assertFalse(screen.isFinishing());

        text.setText("希望增加 夜间模式");
        screen.findViewById(R.id.send).performClick();
        // Submission finishes later, not during the click, so the test polls for finishing before
        // it reads the toast.
        waitFor(screen::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
