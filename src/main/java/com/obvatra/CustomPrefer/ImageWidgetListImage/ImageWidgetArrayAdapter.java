package com.obvatra.CustomPrefer.ImageWidgetListImage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Dialog rows of ImageWidgetListImage: each row shows its entry with the entry's image beside it,
 * and the row of the stored value shows as chosen.
 */
public class ImageWidgetArrayAdapter extends ArrayAdapter<CharSequence> {

	private final int[] resourceIds;
	private final int selectedIndex;

	public ImageWidgetArrayAdapter(Context context, int layout, CharSequence[] entries,
			int[] imageIds, int selectedIndex) {
		super(context, layout, entries);
		this.resourceIds = imageIds;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setCompoundDrawablesWithIntrinsicBounds(resourceIds[position], 0, 0, 0);
		row.setChecked(position == selectedIndex);
		return row;
	}
}
