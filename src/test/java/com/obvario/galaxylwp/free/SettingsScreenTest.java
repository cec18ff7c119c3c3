/*
 * Covers the settings screen's own controls: the golden-key counter in the action bar and its
 * balance dialog, locked items that spend keys, and the invert-parallax switch. It also covers the
 * outbound store and page links with their web fallbacks, and saving the key count across pause
 * and resume. Tests open the screen through Screen with a given number of keys stored in
 * mysettings, tap rows by key and press dialog buttons. They then check both the views and the
 * stored files, and other test classes reuse keys to read the counter.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Text of the counter view, in the form "x  3" with two spaces.
     */
    static String keys(Preferences screen) {
        return ((TextView) screen.findViewById(R.id.keyCount)).getText().toString();
    }


    @Test
    public void keyCounterOpensTheBalanceDialogWhoseBuyProOpensTheStore() {
        Preferences screen = Screen.openWith(3).get();
        // The action bar's custom view is the key counter, and tapping it opens the balance
        // dialog.
        screen.getActionBar().getCustomView().performClick();
        assertEquals("Golden keys: 3", Screen.title());

        Screen.press(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button starts the store page of the paid app through a market URI.
        assertEquals(Uri.parse("market://details?id=com.obvario.galaxylwp.pro"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void openingASliderSpendsAKeyAndLastsButTooFewKeysOnlyTell() {
        Preferences screen = Screen.openWith(3).get();
        Screen.tap(screen, "11");
        assertEquals("Blinking stars", Screen.title());
        assertEquals("Keys needed to open this item: 1", shadowOf(Screen.dialog()).getMessage().toString());

        // Spending a key saves flag 11 as false and swaps locked item 11 for the items behind it,
        // pcStarBlink and sbStarBlink.
        Screen.press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("x  2", keys(screen));
        assertEquals(2, Screen.file("mysettings").getInt("counter", -1));
        assertFalse(Screen.file("mysettings").getBoolean("11", true));
        assertNull(screen.findPreference("11"));
        assertNotNull(screen.getPreferenceScreen().findPreference("pcStarBlink"));
        assertNotNull(screen.getPreferenceScreen().findPreference("sbStarBlink"));

        // The unlock lasts across opens: with no keys stored, item 11 stays gone and the slider is
        // still there.
        Preferences next = Screen.openWith(0).get();
        assertNull(next.findPreference("11"));
        assertNotNull(next.findPreference("sbStarBlink"));
        // Item 12 needs a key that is not there, so the dialog only reports the balance and the
        // row stays.
        Screen.tap(next, "12");
        assertEquals("Not enough keys", Screen.title());
        assertTrue(shadowOf(Screen.dialog()).getMessage().toString().startsWith("You have 0.\nYou need 1.\n"));
        assertNotNull(next.findPreference("12"));
    }

    @Test
    public void invertParallaxTellsToRotateAndStoresTheValue() {
        Preferences screen = Screen.open().get();
        Screen.tap(screen, "cbInvertParallax");
        assertEquals("Rotate your device to see the effect", ShadowToast.getTextOfLatestToast());
        // The tap stores false and shows the rotate hint.
        assertFalse(Screen.file("preferences").getBoolean("cbInvertParallax", true));
    }

    @Test
    public void linksOpenTheStoreAppOrElseTheWebPage() {
        // Each row holds a preference key, the URI opened when an app handles it, and the web URL
        // used when no app does.
        String[][] links = {
                {"keyRateApp", "market://details?id=com.obvario.galaxylwp.free", "http://play.google.com/store/apps/details?id=com.obvario.galaxylwp.free"},
                {"keyGetPro", "market://details?id=com.obvario.galaxylwp.pro", "http://play.google.com/store/apps/details?id=com.obvario.galaxylwp.pro"},
                {"keyGetApp0", "market://details?id=com.obvario.mountainscenery.free", "http://play.google.com/store/apps/details?id=com.obvario.mountainscenery.free"},
                {"keyGetNew", "market://dev?id=0000000000000000000", "https://play.google.com/store/apps/dev?id=0000000000000000000"},
                {"keyFB", "fb://page/000000000000000", "http://www.facebook.com/examplepage"}};
        Preferences screen = Screen.open().get();
        // With activity checks off, every start succeeds, so each tap records its first URI.
        for (String[] link : links) {
            Screen.tap(screen, link[0]);
            assertEquals(link[1], shadowOf(screen).getNextStartedActivity().getDataString());
        }

        // With only a browser installed, the store and Facebook links fall back to their web pages.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String[] link : links) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(link[2]));
            // Only the web URLs get a resolver, so each first URI fails to resolve and the screen
            // falls back to the web page.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        }
        for (String[] link : links) {
            Screen.tap(screen, link[0]);
            assertEquals(link[2], shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void keysAreSavedOnPauseAndReadBackOnResume() {
        ActivityController<Preferences> controller = Screen.openWith(5);
        // Removing the stored count shows that pause writes the count the screen holds, not a
        // value still on disk.
        Screen.file("mysettings").edit().remove("counter").commit();
        controller.pause();
        assertEquals(5, Screen.file("mysettings").getInt("counter", -1));

        Screen.file("mysettings").edit().putInt("counter", 7).commit();
        // Resume rereads the file, so a value changed while paused shows up as "x  7".
        controller.resume();
        assertEquals("x  7", keys(controller.get()));
    }
}
