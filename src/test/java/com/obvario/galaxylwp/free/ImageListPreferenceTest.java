/*
 * Drives the two image lists on the settings screen, the background list imgListPref1 and the
 * change-interval list imageListTime, by tapping their rows and picking items in their dialogs. It
 * checks that each row has a picture and text, and that free backgrounds are stored at once. It
 * also checks that locked backgrounds cost a key through a further dialog, and that the stored
 * value comes back as the summary and as the ticked row.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageListPreferenceTest {

    /**
     * Builds a fresh view for this position in the open list dialog, checks that it has a
     * drawable, and returns its text view, which also carries the tick.
     */
    private static CheckedTextView rowText(int row) {
        ListView list = Screen.dialog().getListView();
        View view = list.getAdapter().getView(row, null, list);
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        return view.findViewById(R.id.check);
    }

    @Test
    public void anOpenBackgroundIsStoredAtOnce() {
        Preferences screen = Screen.openWith(3).get();
        Screen.tap(screen, "imgListPref1");
        // There are sixteen backgrounds and their entries count from one, so row 1 reads 2; row 7
        // is locked, and its text says so.
        assertEquals(16, Screen.dialog().getListView().getCount());
        assertEquals("2", rowText(1).getText().toString());
        assertEquals("8 (need a key)", rowText(7).getText().toString());

        // Row 1 is free, so choosing it stores its entry value at once, and the summary shows the
        // entry text.
        Screen.choose(1);
        assertEquals("1", Screen.file("preferences").getString("imgListPref1", null));
        assertEquals("2", screen.findPreference("imgListPref1").getSummary().toString());
        Screen.tap(screen, "imgListPref1");
        assertTrue(rowText(1).isChecked());
        assertFalse(rowText(3).isChecked());
    }

    @Test
    public void aLockedBackgroundCostsAKeyOrElseTellsThereAreTooFew() {
        // One key is enough for a single locked background.
        Preferences screen = Screen.openWith(1).get();
        Screen.tap(screen, "imgListPref1");
        // Row 9 is locked, so nothing is stored until the neutral button of the next dialog spends
        // the key.
        Screen.choose(9);
        assertEquals(null, Screen.file("preferences").getString("imgListPref1", null));
        Screen.press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("9", Screen.file("preferences").getString("imgListPref1", null));
        assertEquals(0, Screen.file("mysettings").getInt("counter", -1));
        // The unlock is saved as a false flag under 29, and on reopening, row 9 shows just its
        // number.
        assertFalse(Screen.file("mysettings").getBoolean("29", true));
        Screen.tap(screen, "imgListPref1");
        assertEquals("10", rowText(9).getText().toString());

        // With no keys left, a second locked row opens the not-enough dialog, and the stored value
        // stays 9.
        Screen.choose(10);
        assertEquals("Not enough keys", Screen.title());
        assertEquals("9", Screen.file("preferences").getString("imgListPref1", null));
    }

    @Test
    public void theTimeListStoresTheIntervalAndShowsIt() {
        Preferences screen = Screen.openWith(3).get();
        Screen.tap(screen, "imageListTime");
        // Row 1 of the interval list stores 1, and the summary shows its entry text.
        Screen.choose(1);
        assertEquals("1", Screen.file("preferences").getString("imageListTime", null));
        assertEquals("Every minute", screen.findPreference("imageListTime").getSummary().toString());
    }
}
