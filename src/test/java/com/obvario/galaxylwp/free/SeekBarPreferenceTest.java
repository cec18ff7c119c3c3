package com.obvario.galaxylwp.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvario.galaxylwp.free.host.WallpaperHost;
import com.obvario.galaxylwp.free.workers.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest {

    private static View row(Preferences screen, String key) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == screen.findPreference(key)) return adapter.getView(i, null, list);
        }
        throw new AssertionError(key + " is not on the screen");
    }

    @Test
    public void anOpenedSliderStoresItsNumberAndTheWallpaperDrawsThatManyTensOfStars() {
        Screen.file("mysettings").edit().putInt("counter", 3).commit();
        Preferences screen = Screen.open().get();
        Screen.tap(screen, "11");
        Screen.press(AlertDialog.BUTTON_NEUTRAL);

        View row = row(screen, "sbStarBlink");
        SeekBar bar = row.findViewById(R.id.seekBarPrefSeekBar);
        assertEquals("5", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());
        bar.setProgress(bar.getMax());
        assertTrue(10 * Screen.file("preferences").getInt("sbStarBlink", 0) <= Executor.sAnimStars.length);
        bar.setProgress(2);
        assertEquals(3, Screen.file("preferences").getInt("sbStarBlink", 0));
        assertEquals("3", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());

        WallpaperHost wallpaper = new WallpaperHost(1080, 1920);
        wallpaper.frame(16);
        assertEquals(30, Executor.iAnimationStarsCount);
    }
}
