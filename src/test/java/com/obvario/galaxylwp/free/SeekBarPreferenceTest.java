/*
 * Unlocks the blinking-stars item with a key, then moves its slider and checks the stored value
 * and the text beside the bar. It also checks that a new wallpaper reads the value as tens of
 * animated stars.
 */
package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.workers.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest {

    @Test
    public void anOpenedSliderStoresItsNumberAndTheWallpaperDrawsThatManyTensOfStars() {
        Preferences screen = Screen.openWith(3).get();
        // Item 11 is locked; the neutral button spends a key and puts the slider in its place.
        Screen.tap(screen, "11");
        Screen.press(AlertDialog.BUTTON_NEUTRAL);

        View row = Screen.rowView(screen, "sbStarBlink");
        SeekBar bar = row.findViewById(R.id.seekBarPrefSeekBar);
        // The slider shows 5 before it is moved.
        assertEquals("5", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());
        bar.setProgress(bar.getMax());
        // Even the largest value must fit the star sprites: ten stars per step may not exceed the
        // length of sAnimStars.
        assertTrue(10 * Screen.file("preferences").getInt("sbStarBlink", 0) <= Executor.sAnimStars.length);
        bar.setProgress(2);
        // Progress 2 plus the minimum of 1 stores 3.
        assertEquals(3, Screen.file("preferences").getInt("sbStarBlink", 0));
        assertEquals("3", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());

        WallpaperHost wallpaper = new WallpaperHost(1080, 1920);
        wallpaper.frame(16);
        // A wallpaper started after the change reads 3 and animates 30 stars.
        assertEquals(30, Executor.iAnimationStarsCount);
    }
}
