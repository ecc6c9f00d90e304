/*
 * Checks two start-up jobs of BaseApplication: push initialisation, which runs only when the
 * consent flag is stored, and a connectivity receiver that shows the network-error toast once
 * connectivity is lost.
 */
package com.midenor.lltg.application;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.midenor.lltg.AppTestCase;
import com.midenor.lltg.utils.ConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseApplicationTest extends AppTestCase {

    @Test
    public void pushStartsOnlyOnceConsentIsStored() {
        // At a fresh start no consent is stored, so the first onCreate has left push
        // uninitialised.
        assertFalse(JPushInterface.isInited(app));

        ConfigUtils.putBoolean(app, PreferenceKeys.is_agree, true);
        app.onCreate(); // the next launch

        assertTrue(JPushInterface.isInited(app));
        // onCreate copies the push registration id into the static field that other code reads.
        assertEquals(JPushInterface.getRegistrationID(app), BaseApplication.registrationId);
    }

    @Test
    public void losingConnectivityShowsTheNetworkErrorToast() {
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        lost.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        app.sendBroadcast(lost);
        // idle delivers the broadcast to the registered receiver on the main looper before the
        // toast is read.
        idle();
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }
}
