package com.obvario.galaxylwp.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Works the settings screen as a person does: opens it, taps its rows and dialog buttons. */
class Screen {
    static ActivityController<Preferences> open() {
        return Robolectric.buildActivity(Preferences.class).setup();
    }

    /** Opens the screen with this many keys saved, as on a later visit. */
    static ActivityController<Preferences> openWith(int keys) {
        file("mysettings").edit().putInt("counter", keys).commit();
        return open();
    }

    static SharedPreferences file(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The row of the item with this key, as the screen's list shows it. */
    static int row(Preferences screen, String key) {
        ListAdapter adapter = screen.getListView().getAdapter();
        Preference item = screen.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == item) return i;
        }
        throw new AssertionError(key + " is not on the screen");
    }

    static View rowView(Preferences screen, String key) {
        ListView list = screen.getListView();
        return list.getAdapter().getView(row(screen, key), null, list);
    }

    static void tap(Preferences screen, String key) {
        ListView list = screen.getListView();
        int row = row(screen, key);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Picks a row of the list dialog that is up. */
    static void choose(int row) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
