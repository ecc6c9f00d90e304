/*
 * Exercises the DBFlow tables IssueRead, Issue and ClassRoomRead as the app's screens use them:
 * saves, lookups by key, per-user lists ordered by operatorDate, single and whole-table deletes,
 * and the upgrade of a version 1 database file. saveIssueRead builds IssueRead rows whose title
 * and productNo are derived from the key. assertDatabaseAtVersion5WithOneProductNo opens the file
 * with plain SQLite and checks the schema version and the productNo column. The second test writes
 * an old-format file at DBFlow's path before any DBFlow call in that test, then saves through
 * DBFlow and checks the old row survived.
 */
package com.midenor.lltg.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TgDbTest {
    /**
     * Set before each test from Robolectric's application, used for database paths.
     */
    private Application app;

    @Before
    public void setUp() {
        // BaseApplication.onCreate has run FlowManager.init, as at the app's start
        app = RuntimeEnvironment.getApplication();
    }

    /** The reading history and collection as the weekly, class room and history screens keep them. */
    @Test
    public void rowsAreSavedFoundListedByOperatorDateAndDeleted() {
        // Saved out of date order and with a row for another user, so the filter and the sort both
        // matter.
        saveIssueRead("w2", "alice", 3000, 1);
        saveIssueRead("w1", "alice", 1000, 1);
        saveIssueRead("w9", "bob", 2000, 1);
        saveIssueRead("w3", "alice", 2000, 1);

        // Read_WeeklyPage: the user's rows by operatorDate, ascending
        List<IssueRead> history = new Select()
                .from(IssueRead.class)
                .where(IssueRead_Table.user.eq("alice"))
                .orderBy(IssueRead_Table.operatorDate, true)
                .queryList();
        // Three rows: the other user's row is left out by the user filter.
        assertEquals(3, history.size());
        assertEquals("w1", history.get(0).mId);
        assertEquals("w3", history.get(1).mId);
        // Dates 1000, 2000 and 3000 put w1, w3 and w2 in that order, unlike the order of saving.
        assertEquals("w2", history.get(2).mId);
        assertEquals(new Date(3000), history.get(2).operatorDate);
        // productNo comes from saveIssueRead's rule, "p-" plus the key.
        assertEquals("p-w2", history.get(2).productNo);

        // WeeklyShowActivity: the page turned to is saved over the same row, then read back
        saveIssueRead("w2", "alice", 4000, 7);
        // mId is the key, so saving w2 again replaced its row instead of adding one.
        IssueRead read = new Select().from(IssueRead.class).where(IssueRead_Table.mId.eq("w2")).querySingle();
        assertEquals(7, read.readPageNum);
        // Still three rows, which shows the second save updated rather than inserted.
        assertEquals(3, new Select().from(IssueRead.class).where(IssueRead_Table.user.eq("alice"))
                .orderBy(IssueRead_Table.operatorDate, true).queryList().size());

        // Read_WeeklyPage: one entry deleted by its key alone
        IssueRead been = new IssueRead();
        been.mId = "w2";
        // Only mId is set; delete matches the row by its key alone.
        been.delete();
        assertNull(new Select().from(IssueRead.class).where(IssueRead_Table.mId.eq("w2")).querySingle());

        // WeeklyShowActivity's collect button: exists by key, save, then delete toggles it off
        Issue issue = new Issue();
        issue.mId = "w1";
        issue.title = "Weekly 1";
        issue.user = "alice";
        issue.operatorDate = new Date(5000);
        // exists checks by key, so it is false before the save.
        assertFalse(issue.exists());
        issue.save();
        // A fresh object with only the key set finds the saved row.
        Issue lookup = new Issue();
        lookup.mId = "w1";
        assertTrue(lookup.exists());
        List<Issue> collected = new Select().from(Issue.class).where(Issue_Table.user.eq("alice"))
                .orderBy(Issue_Table.operatorDate, true).queryList();
        assertEquals("Weekly 1", collected.get(0).title);
        issue.delete();
        assertFalse(lookup.exists());

        // ClassRoomNewFragment saves, Read_ClassRoomPage lists and clears
        ClassRoomRead video = new ClassRoomRead();
        video.videoNo = "v1";
        video.name = "Lesson";
        video.user = "alice";
        video.operatorDate = new Date(6000);
        video.save();
        List<ClassRoomRead> videos = new Select().from(ClassRoomRead.class)
                .where(ClassRoomRead_Table.user.eq("alice"))
                .orderBy(ClassRoomRead_Table.operatorDate, true).queryList();
        assertEquals("Lesson", videos.get(0).name);
        // Delete.table removes every row of the table, whoever the user.
        Delete.table(ClassRoomRead.class);
        assertTrue(new Select().from(ClassRoomRead.class).where(ClassRoomRead_Table.user.eq("alice"))
                .orderBy(ClassRoomRead_Table.operatorDate, true).queryList().isEmpty());
        // Delete.table(IssueRead.class) also clears every user's history
        Delete.table(IssueRead.class);
        // The other user's row is gone too.
        assertNull(new Select().from(IssueRead.class).where(IssueRead_Table.mId.eq("w9")).querySingle());

        // A database created fresh by DBFlow also ends at version 5 with a single productNo
        // column.
        assertDatabaseAtVersion5WithOneProductNo();
    }

    /** An installed version 1 database, whose IssueRead lacks productNo, is upgraded once. */
    @Test
    public void version1DatabaseIsUpgradedWithProductNoAddedOnce() {
        File file = app.getDatabasePath("TgDb.db");
        // The databases directory may not exist yet before anything has opened a database.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old IssueRead schema, with every column but productNo.
        old.execSQL("CREATE TABLE `IssueRead`(`mId` TEXT, `title` TEXT, `type` TEXT, `date` TEXT,"
                + " `readPageNum` INTEGER, `user` TEXT, `operatorDate` INTEGER, PRIMARY KEY(`mId`))");
        // The old row has neither operatorDate nor productNo set.
        old.execSQL("INSERT INTO `IssueRead`(`mId`, `title`, `user`) VALUES ('old', 'Old issue', 'alice')");
        // Writing user_version 1 makes DBFlow treat the file as an installed version 1 database
        // and upgrade it.
        old.setVersion(1);
        // Closed so DBFlow can open the file itself.
        old.close();

        // The first DBFlow access in this test; the old row must still be there afterwards.
        saveIssueRead("new", "alice", 1000, 2);
        List<IssueRead> history = new Select().from(IssueRead.class)
                .where(IssueRead_Table.user.eq("alice"))
                .orderBy(IssueRead_Table.operatorDate, true).queryList();
        // the old row has no date (NULL sorts first) and no productNo
        assertEquals(2, history.size());
        assertEquals("Old issue", history.get(0).title);
        assertNull(history.get(0).operatorDate);
        assertNull(history.get(0).productNo);
        // The new row stores its productNo in the column the upgrade added.
        assertEquals("p-new", history.get(1).productNo);

        assertDatabaseAtVersion5WithOneProductNo();
    }

    /**
     * Title and productNo follow from the key: "w2" gives title "Weekly w2" and productNo "p-w2".
     */
    private static void saveIssueRead(String mId, String user, long operatorDate, int page) {
        IssueRead read = new IssueRead();
        read.mId = mId;
        read.title = "Weekly " + mId;
        read.productNo = "p-" + mId;
        read.user = user;
        read.readPageNum = page;
        read.operatorDate = new Date(operatorDate);
        read.save();
    }

    private void assertDatabaseAtVersion5WithOneProductNo() {
        // Opened read-only with plain SQLite, apart from DBFlow's own connection.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("TgDb.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(5, db.getVersion());
            int productNo = 0;
            // table_info returns one row per column, with the column name in "name".
            Cursor columns = db.rawQuery("PRAGMA table_info(`IssueRead`)", null);
            while (columns.moveToNext()) {
                if ("productNo".equals(columns.getString(columns.getColumnIndex("name")))) {
                    productNo++;
                }
            }
            columns.close();
            // Exactly one: the column exists and was not added twice.
            assertEquals(1, productNo);
        } finally {
            db.close();
        }
    }
}
