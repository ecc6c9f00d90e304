/*
 * StandIn publishes version data for each start-up check. The tests cover the outcomes: no newer
 * version, an update cancelled, a forced update cancelled, a failed download, a download whose
 * signer differs from the installed app, and an install held back until the unknown-sources
 * permission is granted. DevicePackageManager supplies archive signatures that Robolectric cannot
 * read, and installedSignedAsTheApp gives the installed package the app's certificate, so the two
 * can be compared. The helpers wait on dialogs through the main looper.
 */
package com.midenor.lltg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.CodeSigner;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import midenor.tougu.ebook.R;
import server.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start-up against the stand-in's version data, and the update's download and install. */
@Config(shadows = AppUpdateTest.DevicePackageManager.class)
public class AppUpdateTest extends AppTestCase {

    /**
     * Directory of the archives StandIn serves; a download is compared byte for byte against the
     * file here.
     */
    private static final File SERVED = new File("stubs/server/apk");
    /**
     * The update dialog's message is the version, a newline, and then this text.
     */
    private static final String DESCRIPTION = "1. 周刊阅读体验优化\n2. 修复已知问题";

    /**
     * The device's package manager reading an archive's signers (v1, JAR signing) as Android does: Robolectric
     * parses the archive but cannot open its signature block, so the JDK's verifying JarFile reads it here.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {
        /**
         * Asks the superclass without GET_SIGNATURES and fills the signatures from the JDK's
         * verifying reader, only when the caller asked for them.
         */
        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
            if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
                info.signatures = signers(path);
            }
            return info;
        }

        /** The certificates every entry is signed with (verified while read), or null when any entry is not. */
        private static Signature[] signers(String path) {
            // The same certificate signs many entries; the LinkedHashSet keeps one copy of each,
            // in first-seen order.
            Set<Signature> signers = new LinkedHashSet<>();
            try (JarFile jar = new JarFile(path, true)) {
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    JarEntry entry = entries.nextElement();
                    // Directories and META-INF files, which hold the signature data itself, carry
                    // no signers of their own.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        // An entry's signers are known only after it is read to the end. A digest
                        // mismatch throws during the read and ends in null.
                        while (in.read(new byte[4096]) >= 0) { }
                    }
                    // A single unsigned entry makes the whole archive count as unsigned.
                    if (entry.getCodeSigners() == null) return null;
                    for (CodeSigner signer : entry.getCodeSigners()) {
                        // The first certificate in a signer's path is the signer's own.
                        signers.add(new Signature(signer.getSignerCertPath().getCertificates().get(0).getEncoded()));
                    }
                }
                // An archive with only directories and META-INF entries has no signers, so it
                // gives null.
                return signers.isEmpty() ? null : signers.toArray(new Signature[0]);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private PackageManager pm() {
        return app.getPackageManager();
    }

    /** The app as installed on the device: signed with the app's key (stubs/server/app-signing.p12). */
    private void installedSignedAsTheApp() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/app-signing.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        Signature appKey = new Signature(keys.getCertificate("app").getEncoded());
        // Sets the installed package's signatures to the certificate under alias "app", for the
        // app's signature check to compare against.
        shadowOf(pm()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{appKey};
    }

    private AppStartActivity launchApp() {
        // Stored consent and first_open make the start go straight to the update check.
        ConfigUtils.putBoolean(app, "is_agree", true);
        ConfigUtils.putBoolean(app, "first_open", true);
        return launch(AppStartActivity.class, pm().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    private static AlertDialog awaitDialog(final String message) {
        final AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> {
            dialog[0] = ShadowAlertDialog.getLatestAlertDialog();
            // Polls until the latest alert dialog is showing with exactly this message, so an
            // earlier dialog does not match.
            return dialog[0] != null && dialog[0].isShowing()
                    && message.equals(String.valueOf(shadowOf(dialog[0]).getMessage()));
        });
        return dialog[0];
    }

    /** Taps the dialog's button; the dialog hands the tap on through the main looper. */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click is handed on through the main looper, so the handler has run only after
        // idle().
        idle();
    }

    private static AlertDialog awaitUpdateDialog() {
        return awaitDialog("3.4.0\n" + DESCRIPTION);
    }

    @Test
    public void noNewerVersionGoesHome_newerShowsTheUpdate_cancelGoesHomeOrClosesWhenForced() {
        // With no newer version published, start goes home and shows no alert.
        Intent home = awaitStarted(launchApp());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StandIn.publishVersion("3.4.0", DESCRIPTION, false, "lltg-3.4.0.apk");
        AppStartActivity start = launchApp();
        AlertDialog update = awaitUpdateDialog();
        assertEquals(app.getString(R.string.confirm_update), String.valueOf(shadowOf(update).getTitle()));
        tap(update, AlertDialog.BUTTON_NEGATIVE);
        // When the update is not forced, Cancel goes on to home.
        assertEquals(HomeActivity.class.getName(), awaitStarted(start).getComponent().getClassName());

        StandIn.publishVersion("3.4.0", DESCRIPTION, true, "lltg-3.4.0.apk");
        start = launchApp();
        tap(awaitUpdateDialog(), AlertDialog.BUTTON_NEGATIVE);
        // When the update is forced, Cancel finishes the start screen.
        assertTrue(start.isFinishing());
        // Lets any delayed step run, so the null below shows that nothing opened.
        runFor(1000);
        assertNull(nextStarted(start));
    }

    private static ProgressDialog shownProgress() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first progress dialog ever shown, whether or not it is still showing, or
            // null if none.
            if (dialog instanceof ProgressDialog) return (ProgressDialog) dialog;
        }
        return null;
    }

    /** Taps Confirm and waits until the progress dialog has come and gone, checking what it said. */
    private static void confirmAndDownload() {
        tap(awaitUpdateDialog(), AlertDialog.BUTTON_POSITIVE);
        // Progress that appeared and then closed means the download has ended.
        waitFor(() -> shownProgress() != null && !shownProgress().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.downloading),
                String.valueOf(shadowOf(shownProgress()).getMessage()));
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndGoesHome() {
        StandIn.publishVersion("3.4.0", DESCRIPTION, false, "lltg-3.4.0.apk");
        AppStartActivity start = launchApp();
        AlertDialog update = awaitUpdateDialog();
        // The server goes down after the update dialog is shown, so the check succeeded but the
        // download fails.
        StandIn.setDown(true);
        tap(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class.getName(), awaitStarted(start).getComponent().getClassName());
        // A progress dialog was shown, so this is not null; the failure closed it.
        assertFalse(shownProgress().isShowing());
        assertEquals(app.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadNotSignedAsTheAppIsDeletedAndNotInstalled() throws Exception {
        installedSignedAsTheApp();
        // Install permission is granted, so only the signature check can stop the install.
        shadowOf(pm()).setCanRequestPackageInstalls(true);
        StandIn.publishVersion("3.4.0", DESCRIPTION, false, "lltg-3.4.0-unsigned.apk");
        AppStartActivity start = launchApp();
        confirmAndDownload();
        // Runs the work posted after the download, including the signature check.
        idle();
        // The saved name uses an underscore, unlike the served file's name.
        assertFalse(new File(app.getExternalCacheDir(), "lltg_3.4.0.apk").exists());
        assertNull(nextStarted(start));
    }

    @Test
    public void confirmDownloads_withoutInstallPermissionAsks_signedAsTheAppGoesToTheInstaller() throws Exception {
        installedSignedAsTheApp();
        shadowOf(pm()).setCanRequestPackageInstalls(false); // the user has not let the app install packages
        File saved = new File(app.getExternalCacheDir(), "lltg_3.4.0.apk");
        StandIn.publishVersion("3.4.0", DESCRIPTION, false, "lltg-3.4.0.apk");
        AppStartActivity start = launchApp();
        confirmAndDownload();
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "lltg-3.4.0.apk").toPath()),
                Files.readAllBytes(saved.toPath()));
        // Without install permission, the app asks the user to allow it before installing.
        tap(awaitDialog("安装应用需要打开未知来源权限，请去设置中开启权限"), AlertDialog.BUTTON_POSITIVE);
        Intent settings = nextStarted(start);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Settings opens on this app's own entry.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        shadowOf(pm()).setCanRequestPackageInstalls(true); // the user allowed it; the next start offers the update again
        start = launchApp();
        // Confirming again on the new start leads straight to the installer.
        tap(awaitUpdateDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent install = awaitStarted(start);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("midenor.tougu.ebook.fileprovider", install.getData().getAuthority());
        // The installer can read the content URI only with this grant.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst()); // the provider hands the installer the downloaded file
            // Display name and size match the downloaded file.
            assertEquals(saved.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
