/*
 * Tests LiveVideoPlayActivity as opened from the class room tab's first row. For a signed-in
 * buyer, the player is set up with the first item's URL but not started. The lecturer and course
 * texts and the joined tags are shown, and the catalogue and description tabs switch visibility. A
 * catalogue row plays its own item, and the lecturer area opens TeacherDetailActivity. For a guest
 * the check is refused: the player stays empty, back closes the screen, and no ClassRoomRead row
 * is written.
 */
package com.midenor.lltg.activity.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.HomeActivity;
import com.midenor.lltg.db.ClassRoomRead;
import com.midenor.lltg.db.ClassRoomRead_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;

import org.junit.Test;

import server.StandIn;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveVideoPlayActivityTest extends AppTestCase {

    /**
     * Play URLs are this base plus a per-item file name; item n of SP0010001 ends in "_n.mp4", as
     * the two assertions show.
     */
    private static final String VIDEO_BASE = "http://resource.stockapp.example/video/";

    /** The video screen as the class room opens it for the first video of the first type. */
    private LiveVideoPlayActivity openFirstVideo() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0)).getChildAt(2).performClick();
        idle();
        ListView list = home.getSupportFragmentManager().findFragmentByTag("ClassRoomNewFragment").getView()
                .findViewById(R.id.lv_content);
        waitFor(() -> list.getAdapter() != null);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.rl_class_odd).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return launch(LiveVideoPlayActivity.class, nextStarted(home)).get();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void boughtVideo_playerSetUp_descriptionAndCatalogueTabs_rowPlaysItsItem_lecturerOpensTeacher() {
        signIn();
        StandIn.recordPurchase(PHONE, "PD20190301SP001");
        LiveVideoPlayActivity screen = openFirstVideo();
        GSYSampleADVideoPlayer player = screen.findViewById(R.id.videoPlayer);
        waitFor(player::isSetUp);
        // Set up but not started, with item 1's URL, until a catalogue row is clicked.
        assertEquals(VIDEO_BASE + "sp0010001_1.mp4", player.getPlayUrl());
        assertFalse(player.isStarted());

        assertEquals("王明", text(screen.findViewById(R.id.tv_teacher_name)));
        assertEquals("十年技术分析经验，擅长趋势交易。", text(screen.findViewById(R.id.tv_teacher_note)));
        assertEquals("如何正确画出趋势线并判断突破。", text(screen.findViewById(R.id.tv_course_note)));
        ViewGroup tags = screen.findViewById(R.id.vgTags);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            joined.append(text(tags.getChildAt(i)));
        }
        // The children's texts concatenated in order must give exactly this string, including the
        // spaces and the bar.
        assertEquals("技术分析  |  趋势交易", joined.toString());

        ListView catalogue = screen.findViewById(R.id.lv_catalogs);
        screen.findViewById(R.id.ll_catalogs).performClick();
        assertEquals(View.VISIBLE, catalogue.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sv_course_desc).getVisibility());
        // Catalogue position 1 is the second item; its index label is one-based, so it reads "2".
        View second = catalogue.getAdapter().getView(1, null, catalogue);
        assertEquals("2", text(second.findViewById(R.id.tv_index)));
        assertEquals("下降趋势线", text(second.findViewById(R.id.tv_name)));
        // Clicking the row starts playback and switches the URL from item 1 to item 2.
        second.findViewById(R.id.vgItem).performClick();
        assertTrue(player.isStarted());
        assertEquals(VIDEO_BASE + "sp0010001_2.mp4", player.getPlayUrl());
        screen.findViewById(R.id.ll_course_desc).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_course_desc).getVisibility());

        screen.findViewById(R.id.ll_teacher).performClick();
        Intent teacher = nextStarted(screen);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("LT001", teacher.getStringExtra("lecturerNo"));
    }

    @Test
    public void guest_checkRefuses_playerStaysEmpty_onlyBackWorks_noHistory() {
        LiveVideoPlayActivity screen = openFirstVideo(); // a guest: the check refuses
        GSYSampleADVideoPlayer player = screen.findViewById(R.id.videoPlayer);
        ListView catalogue = screen.findViewById(R.id.lv_catalogs);
        screen.findViewById(R.id.ll_catalogs).performClick();
        catalogue.getAdapter().getView(0, null, catalogue).findViewById(R.id.vgItem).performClick();
        // The back click is repeated on each poll, because before the refusal arrives it does not
        // finish the screen.
        waitFor(() -> {
            player.getBackButton().performClick(); // closes the screen once the check has refused
            return screen.isFinishing();
        });
        // Neither set up nor started: a refused check never gives the player a URL.
        assertFalse(player.isSetUp() || player.isStarted());
        assertTrue(new Select().from(ClassRoomRead.class).where(ClassRoomRead_Table.videoNo.eq("SP0010001"))
                .queryList().isEmpty()); // a guest's viewing is not recorded
    }
}
