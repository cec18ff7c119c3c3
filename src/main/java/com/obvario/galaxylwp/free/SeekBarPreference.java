/*
 * Shows a seek bar row whose progress is offset by minValue, so a bar running from 0 to maxValue -
 * minValue stands for values from minValue to maxValue. The value is read once when the preference
 * is attached and kept in currentValue. It is pushed into the bar each time the row is bound, and
 * each progress change, from the user or from code, is written back with persistInt and echoed in
 * the value text.
 */
package com.obvario.galaxylwp.free;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A slider that stores a whole number between minValue and maxValue under its key, where the
 * wallpaper reads it with getInteger. The default comes from android:defaultValue.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Read from the minValue and maxValue attributes, with 0 and 10 when they are absent.
	 */
	private final int minValue, maxValue;
	private int currentValue;
	private TextView valueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_mnm_seekbarpreference_SeekBarPreference);
		maxValue = a.getInt(R.styleable.com_mnm_seekbarpreference_SeekBarPreference_maxValue, 10);
		minValue = a.getInt(R.styleable.com_mnm_seekbarpreference_SeekBarPreference_minValue, 0);
		a.recycle();
		setLayoutResource(R.layout.seek_bar_preference);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar seekBar = view.findViewById(R.id.seekBarPrefSeekBar);
		valueText = view.findViewById(R.id.seekBarPrefValue);
		// Unhooks the listener before setting max and progress, so restoring the bar on a rebind
		// does not count as a change and write the value again.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setMax(maxValue - minValue);
		// With minValue 1 and currentValue 5, the bar sits at 4.
		seekBar.setProgress(currentValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		valueText.setText(String.valueOf(currentValue));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// An absent android:defaultValue gives minValue.
		return a.getInt(index, minValue);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Restores the stored number, or minValue if none is stored; otherwise it takes the
		// declared default, which onGetDefaultValue supplies as an Integer.
		currentValue = restorePersistedValue ? getPersistedInt(minValue) : (Integer) defaultValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// With minValue 1, progress 2 gives 3, which is stored and shown.
		currentValue = progress + minValue;
		valueText.setText(String.valueOf(currentValue));
		// Writes on every change, including changes made in code, not only when a drag ends.
		persistInt(currentValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
