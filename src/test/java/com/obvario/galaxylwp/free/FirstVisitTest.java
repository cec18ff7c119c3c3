/*
 * Opens the settings screen on a fresh install and checks the welcome dialog, the hasVisited flag
 * in mysettings and the starting count of three keys. A second open must not build a new dialog,
 * so the latest dialog is still the dismissed welcome.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class of its own: the key count starts at 3 once per process. */
@RunWith(RobolectricTestRunner.class)
public class FirstVisitTest {
    @Test
    public void firstVisitWelcomesOnceAndShowsThreeKeys() {
        Preferences screen = Screen.open().get();
        AlertDialog welcome = Screen.dialog();
        assertTrue(welcome.isShowing());
        assertEquals("Welcome!", Screen.title());
        assertTrue(Screen.file("mysettings").getBoolean("hasVisited", false));
        assertEquals("x  3", SettingsScreenTest.keys(screen));

        welcome.dismiss();
        Screen.open();
        assertSame(welcome, Screen.dialog());
    }
}
