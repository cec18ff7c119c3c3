/*
 * Start command of the settings screen on this host (see README): opens Preferences as the
 * wallpaper picker's Settings button does and prints what it shows.
 */
package com.obvario.galaxylwp.free.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.TextView;

import com.obvario.galaxylwp.free.Preferences;
import com.obvario.galaxylwp.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RunSettings {
    @Test
    public void run() {
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        System.out.println("keys: " + ((TextView) screen.findViewById(R.id.keyCount)).getText());
        print(screen.getPreferenceScreen(), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
        }
    }

    /** A slot number as key marks the placeholder of a locked item. */
    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference item = group.getPreference(i);
            boolean locked = item.getKey() != null && item.getKey().matches("\\d+");
            System.out.println(indent + (locked ? "[locked] " : "") + item.getKey() + ": " + item.getTitle()
                    + (item.getSummary() == null ? "" : " | " + item.getSummary()));
            if (item instanceof PreferenceGroup) print((PreferenceGroup) item, indent + "  ");
        }
    }
}
