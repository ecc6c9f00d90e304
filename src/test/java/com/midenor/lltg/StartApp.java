/*
 * The start test drives the app with the main looper and real time advancing together. Each
 * handled event, such as a new in-app activity or an optional tap, restarts the quiet window.
 * Other polls leave it running. open keeps every controller in opened so that earlier screens can
 * be stopped as Android would, and it records each start in steps. write gathers the top
 * activity's window and every showing dialog's window. It renders them with draw and collects
 * their texts with texts, then prints the steps before the texts.
 */
package com.midenor.lltg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.midenor.lltg.activity.WelcomeGuideActivity;
import com.midenor.lltg.custom.StartAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, for a person to look at (README, "Start the app"): the stand-in backend, then
 * the manifest's Application (Robolectric creates it) and the launcher activity, each screen the app opens in
 * turn, until nothing new happens for three seconds. Then it writes what the screen shows into target/:
 * start-screen.png (every window, drawn through native graphics) and start-screen.txt (the visible texts).
 * It taps nothing unless asked: -Dstart.agree=true taps "agree" on the consent dialog, -Dstart.enter=true goes
 * to the guide's last page and taps its Enter button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Every controller started, in start order. open walks the list to stop or destroy the screens
     * that lie below the new one.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Log lines written with a "# " prefix at the head of start-screen.txt.
     */
    private final List<String> steps = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StandIn.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent names the launcher activity explicitly, so open can load its class.
        Activity top = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Boolean.getBoolean reads JVM system properties; an absent property counts as false.
        boolean agree = Boolean.getBoolean("start.agree"), enter = Boolean.getBoolean("start.enter");
        // The loop ends after three quiet seconds, or after sixty seconds in all, even if events
        // keep coming.
        long quietUntil = System.currentTimeMillis() + 3000, end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < Math.min(quietUntil, end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep lets network replies on other threads arrive between 20 ms steps of
            // the looper clock.
            Thread.sleep(20);
            // Takes the next intent started from the application, so each started activity is
            // handled once.
            Intent next = shadowOf(app).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only intents with a component in the app's own package are opened. Implicit intents
            // and other apps' screens are ignored.
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                top = open(next);
            } else if (agree && dialog instanceof StartAgreementDialog && dialog.isShowing()) {
                // Cleared so the consent dialog is tapped at most once.
                agree = false;
                steps.add("tapped agree on the consent dialog");
                dialog.findViewById(R.id.rl_agree).performClick();
            } else if (enter && top instanceof WelcomeGuideActivity && !top.isFinishing()) {
                enter = false;
                ViewPager pages = top.findViewById(R.id.vp_guide);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                // Runs the page-change work the pager posts before Enter is tapped on the last
                // page.
                shadowOf(Looper.getMainLooper()).idle();
                steps.add("went to the guide's last page and tapped Enter");
                top.findViewById(R.id.btn_login).performClick();
            } else {
                // A poll with no event skips the reset below, so only events extend the run.
                continue;
            }
            quietUntil = System.currentTimeMillis() + 3000;
        }
        // The top is the last activity opened, which may already be finishing.
        write(top);
    }

    /** Starts the activity the intent names; the one below it stops (and is destroyed when it finished). */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        for (ActivityController<? extends Activity> below : opened) {
            Activity a = below.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                // A finished activity is stopped and then destroyed. One still alive is only
                // paused and stopped. Already destroyed ones are left alone.
                below.pause().stop().destroy();
            } else if (!a.isDestroyed()) {
                below.pause().stop();
            }
        }
        // Needs an explicit component. start checks that before it calls this method.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        steps.add("started " + type.getSimpleName() + " " + intent.toUri(0));
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private void write(Activity top) throws Exception {
        File dir = new File("target");
        dir.mkdirs();
        List<Window> windows = new ArrayList<>();
        List<String> names = new ArrayList<>();
        windows.add(top.getWindow());
        // A null name adds no header line, so only dialogs get a "-- dialog" line before their
        // texts.
        names.add(null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs shown earlier and since dismissed; only those
            // still showing are drawn.
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow());
                names.add("-- dialog " + dialog.getClass().getSimpleName());
            }
        }
        Bitmap screen = draw(top, windows);
        try (OutputStream out = new FileOutputStream(new File(dir, "start-screen.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < windows.size(); i++) {
            if (names.get(i) != null) texts.add(names.get(i));
            texts(windows.get(i).getDecorView(), texts);
        }
        File txt = new File(dir, "start-screen.txt");
        try (PrintWriter out = new PrintWriter(txt, StandardCharsets.UTF_8.name())) {
            for (String step : steps) out.println("# " + step);
            out.println("# on screen: " + top.getClass().getSimpleName()
                    + (top.isFinishing() ? " (finishing)" : "") + ", " + screen.getWidth() + "x" + screen.getHeight());
            for (String text : texts) out.println(text);
        }
        System.out.println(new String(java.nio.file.Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        System.out.println("Written: " + new File(dir, "start-screen.png").getAbsolutePath() + " and " + txt.getAbsolutePath());
    }

    /** Each window's decor view drawn where it lies on the screen, bottom one first, dimming what is behind. */
    private static Bitmap draw(Activity top, List<Window> windows) {
        DisplayMetrics screen = top.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black shows wherever no window covers the screen.
        canvas.drawColor(Color.BLACK);
        for (Window window : windows) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Covers everything drawn so far before the dimming window itself is drawn. A
                // dimAmount of 0.6, for example, gives alpha 153.
                canvas.drawColor(Color.argb((int) (attributes.dimAmount * 255), 0, 0, 0));
            }
            View decor = window.getDecorView();
            int[] at = new int[2];
            decor.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            decor.draw(canvas);
            // Restoring the canvas keeps one window's offset from shifting the next window.
            canvas.restore();
        }
        return bitmap;
    }

    /** The texts of the shown views that lie on the screen, in drawing order. */
    private static void texts(View view, List<String> out) {
        // A hidden view or one lying fully off screen is skipped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become " / " so each text stays on one line of the .txt file.
            out.add(((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }
}
