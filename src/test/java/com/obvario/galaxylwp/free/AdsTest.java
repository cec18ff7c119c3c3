package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void aWatchedVideoGivesAKeyAndTheNextPlainPauseShowsAnInterstitial() {
        ActivityController<Preferences> controller = Screen.openWith(3);
        assertEquals(2, logged("PreviewActivity", "onAdLoaded"));

        controller.get().getActionBar().getCustomView().performClick();
        Screen.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("x  4", SettingsScreenTest.keys(controller.get()));
        assertEquals(4, Screen.file("mysettings").getInt("counter", -1));

        controller.pause();
        assertEquals(0, logged("TAG", "The ad was shown."));
        controller.resume().pause();
        assertEquals(1, logged("TAG", "The ad was shown."));
    }
}
