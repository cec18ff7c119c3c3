/*
 * Replaces the plain list dialog of a ListPreference with rows that show a drawable beside each
 * entry's text and tick the row whose value is stored. The attribute constructor reads an array
 * resource of drawables into entryImages, in the same order as the entries. onPrepareDialogBuilder
 * then gives the builder an adapter that fills each row from that array, and a click listener that
 * turns the tapped position into an entry value.
 */
package com.obvario.galaxylwp.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

/**
 * A list preference whose dialog shows each entry with its picture and a check on the current
 * value. A choice goes to the change listener first and is stored only if the listener accepts it.
 */
public class ImageListPreference extends ListPreference {

	/**
	 * One drawable per entry, matched by position; getView indexes it with the row position, so it
	 * must hold at least as many items as getEntries().
	 */
	private Drawable[] entryImages;

	/**
	 * Sets no images, and getView reads entryImages, so setEntryImages has to supply them before
	 * the dialog is built.
	 */
	public ImageListPreference(Context context) {
		super(context);
	}

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
		// The entryImages attribute names an array resource whose items become drawables in order,
		// so its third item becomes entryImages[2].
		TypedArray images = context.getResources().obtainTypedArray(a.getResourceId(R.styleable.ImageListPreference_entryImages, 0));
		// The resource id has already been read, so the attribute array can go back to the pool
		// before the image array is walked.
		a.recycle();
		entryImages = new Drawable[images.length()];
		for (int i = 0; i < entryImages.length; i++) {
			entryImages[i] = images.getDrawable(i);
		}
		images.recycle();
	}

	public void setEntryImages(Drawable[] entryImages) {
		this.entryImages = entryImages;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Position of the stored value among the entry values, or -1 when it matches none, in
		// which case no row is ticked.
		final int checked = findIndexOfValue(getValue());
		// Each row is inflated from listitem with the entry text placed in the check view; getView
		// then adds the picture and the tick.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.listitem, R.id.check, getEntries()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.image)).setImageDrawable(entryImages[position]);
				((CheckedTextView) row.findViewById(R.id.check)).setChecked(position == checked);
				return row;
			}
		};
		// The tapped position indexes getEntryValues(), so entry values must line up with the
		// entries and the images.
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String value = getEntryValues()[which].toString();
				if (callChangeListener(value)) {
					setValue(value);
				}
			}
		});
		// Clears the positive button, so tapping a row is the only way to pick a value.
		builder.setPositiveButton(null, null);
	}
}
