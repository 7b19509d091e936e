package com.obvatra.CustomPrefer.AlgaesPosit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Rows of the editor's add dialog: row i shows algae bitmap i, so the tapped row is the algae type.
 */
public class AddAdapter extends BaseAdapter {

	private final Activity activity;
	private final Bitmap[] bitmap;

	public AddAdapter(Activity activity, Bitmap[] bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	public int getCount() {
		return bitmap.length;
	}

	public Object getItem(int position) {
		return bitmap[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(activity);
			image.setPadding(8, 8, 8, 8);
		}
		image.setImageBitmap(bitmap[position]);
		return image;
	}
}
