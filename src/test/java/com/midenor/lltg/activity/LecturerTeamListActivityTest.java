/*
 * Opens the lecturer team screen through the class room tab's floating button and checks that a
 * lecturer row and the ads banner start the right screens. The helper waits until the list holds
 * four items and returns the launched activity. The test then clicks row 2 and the banner's single
 * page.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.activity.live.TeacherDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LecturerTeamListActivityTest extends AppTestCase {

    /** The lecturer team as the class room's floating button opens it. */
    private LecturerTeamListActivity openFromClassRoom() {
        HomeActivity home = launch(HomeActivity.class, new Intent(app, HomeActivity.class)).get();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(0)).getChildAt(2).performClick();
        idle();
        home.getSupportFragmentManager().findFragmentByTag("ClassRoomNewFragment").getView()
                .findViewById(R.id.rl_teacher_team).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LecturerTeamListActivity.class.getName(), opened.getComponent().getClassName());
        LecturerTeamListActivity team = launch(LecturerTeamListActivity.class, opened).get();
        ListView list = team.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 4); // the banner and three lecturers
        return team;
    }

    @Test
    public void adsBannerOpensItsUrl_lecturerRowOpensTeacherDetail() {
        LecturerTeamListActivity team = openFromClassRoom();
        ListView list = team.findViewById(R.id.listview);
        // The row is built straight from the adapter rather than from laid-out children, then
        // clicked with position and id 2, which must map to lecturer LT002.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("李华", ((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString());
        list.performItemClick(row, 2, 2);
        Intent teacher = nextStarted(team);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("LT002", teacher.getStringExtra("lecturerNo"));

        Banner banner = team.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager; the wait makes sure its single ad page has
        // been added before it is clicked.
        waitFor(() -> pages.getChildCount() == 1);
        pages.getChildAt(0).performClick();
        Intent ad = nextStarted(team);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/activity/lecturers", ad.getStringExtra("url"));
        assertTrue(ad.getBooleanExtra("HIDE_TITLE_BAR", false));
    }
}
