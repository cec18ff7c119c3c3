/*
 * Checks how the settings screen uses rewarded video ads, driving it through Screen. Each test
 * clears the static Preferences.rewardedAd, opens the screen with three keys, and then reads the
 * ad callbacks in the log, the key counter in the action bar and the counter stored in mysettings.
 * One test watches a video to earn a key and expects an interstitial on the second pause only. The
 * other opens offline, expects the connection toast, and shows that after going online the first
 * get-key tap earns nothing and the second one does.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Counts the log entries under this tag whose message is exactly this text.
     */
    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    /** Taps the key counter, then the dialog's get-key button. */
    private static void askForVideo(Preferences screen) {
        screen.getActionBar().getCustomView().performClick();
        Screen.press(AlertDialog.BUTTON_POSITIVE);
    }

    /** The loaded ad is static: each test starts as a new process does, with none. */
    @Before
    public void noAdHeld() {
        Preferences.rewardedAd = null;
    }

    @Test
    public void aWatchedVideoGivesAKeyAndTheNextPlainPauseShowsAnInterstitial() {
        ActivityController<Preferences> controller = Screen.openWith(3);
        // Opening logs onAdLoaded under PreviewActivity twice, so two ads have loaded by then.
        assertEquals(2, logged("PreviewActivity", "onAdLoaded"));

        askForVideo(controller.get());
        // The video's reward raises three keys to four, both on screen and in the stored counter.
        assertEquals("x  4", SettingsScreenTest.keys(controller.get()));
        assertEquals(4, Screen.file("mysettings").getInt("counter", -1));

        // The first pause after a reward shows no interstitial; only the pause after it does.
        controller.pause();
        assertEquals(0, logged("TAG", "The ad was shown."));
        controller.resume().pause();
        assertEquals(1, logged("TAG", "The ad was shown."));
    }

    @Test
    public void withNoNetworkAtOpenTheNextGetKeyTapAsksForAVideoAgain() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so the test can go back online after the screen opens.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network at open, no ad loads and the screen shows the check-connection
        // toast.
        network.setActiveNetworkInfo(null);
        ActivityController<Preferences> controller = Screen.openWith(3);
        assertEquals(controller.get().getString(R.string.toastCheckInternetConnection), ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(online);
        askForVideo(controller.get());
        // The first tap after coming back online leaves the count at three and asks for a video
        // again; the second tap earns the key.
        assertEquals("x  3", SettingsScreenTest.keys(controller.get()));
        askForVideo(controller.get());
        assertEquals("x  4", SettingsScreenTest.keys(controller.get()));
    }
}
