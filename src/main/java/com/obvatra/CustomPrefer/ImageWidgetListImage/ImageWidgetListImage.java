/*
 * Provides a list preference whose row shows a title and an optional icon and whose dialog lists
 * entries beside images. The constructor reads the show-icon flag, the icon, the title and an
 * array of image paths from the XML attributes, and turns each path into a resource id.
 * onPrepareDialogBuilder later hands those ids and the stored value's index to
 * ImageWidgetArrayAdapter. onCreateView builds the row from the saved title and icon.
 */
package com.obvatra.CustomPrefer.ImageWidgetListImage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class ImageWidgetListImage extends ListPreference {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String PREFERENCE_NS = "http://widgetprefs.example";

	/**
	 * Parallel to the image-path array: entry i holds the id resolved from path i, or 0 when
	 * getIdentifier finds no match.
	 */
	private int[] resourceIds = null;

	private boolean mShow = true;
	private Drawable mImageRes = null;
	Context con;

	private TextView mTextMain;
	private ImageView mImageView;

	private final String mTitle;

	public ImageWidgetListImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MainPreference);

		// showIcon switches the icon; when it is false the title is padded and the image view is
		// hidden.
		mShow = a.getBoolean(R.styleable.MainPreference_showIcon, true);

		// The icon is loaded only when it is shown; a missing android:icon attribute falls back to
		// R.drawable.mic_null.
		if (mShow) {
			mImageRes = context.getResources().getDrawable(
					attrs.getAttributeResourceValue(ANDROID_NS, "icon",
							R.drawable.mic_null));
		}

		mTitle = getAttributeStringValue(attrs, ANDROID_NS, "title");

		a.recycle();

		// The array's resource id is read at the styleable position one below getIndexCount(), the
		// number of this styleable's attributes set on the element.
		TypedArray images = context.obtainStyledAttributes(attrs,
				R.styleable.ImageWidgetListImage);

		String[] itemResources = context.getResources().getStringArray(
				images.getResourceId(images.getIndexCount() - 1, -1));

		resourceIds = new int[itemResources.length];

		// Strip the folder prefix and file extension to get the resource name
		for (int i = 0; i < itemResources.length; i++) {
			// An entry such as "res/drawable/fish.png" yields "drawable/fish", a type/name form
			// that getIdentifier accepts with a null type. An entry without '/' keeps its first
			// character, and its last '.' must come after the first '/'.
			String resourceName = itemResources[i].substring(itemResources[i]
					.indexOf('/') + 1, itemResources[i].lastIndexOf('.'));
			resourceIds[i] = context.getResources().getIdentifier(resourceName, null,
					context.getPackageName());
		}

		images.recycle();
	}

	/**
	 * Returns the attribute's text whether it is given as a string resource or as a literal. A
	 * literal makes getAttributeResourceValue return 0, getString(0) then throws, and the catch
	 * reads the raw value instead; an absent attribute gives an empty string.
	 */
	private String getAttributeStringValue(AttributeSet attrs, String NS,
			String name) {
		String value = "";
		try {
			value = con.getResources().getString(
					attrs.getAttributeResourceValue(NS, name, 0));
		} catch (Exception e) {
			value = attrs.getAttributeValue(NS, name);
		}
		if (value == null)
			value = "";
		return value;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The key falls back to "1" when nothing is saved; a value not among the entry values
		// gives index -1, which the adapter receives as is.
		int valueIndex = findIndexOfValue(getSharedPreferences().getString(
				getKey(), "1"));

		ListAdapter adapter = new ImageWidgetArrayAdapter(getContext(),
				R.layout.listitem, getEntries(), resourceIds, valueIndex);
		// The preference itself receives row clicks through its DialogInterface.OnClickListener
		// implementation.
		builder.setAdapter(adapter, this);

		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		RelativeLayout view = null;

		try {

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = (RelativeLayout) inflater.inflate(
					R.layout.image_widget_list_image, parent, false);

			mTextMain = (TextView) view
					.findViewById(R.id.text_widget_image_list);
			mImageView = (ImageView) view.findViewById(R.id.im_image_list_widget);

			// Set title
			mTextMain.setText(mTitle);
			float densityFactor = con.getApplicationContext().getResources()
					.getDisplayMetrics().density;

			if (mShow && mImageRes != null) {
				mImageView.setImageDrawable(mImageRes);
			} else {
				// The else branch also covers a null drawable; 16 dp becomes 32 px at density 2.0,
				// truncated by the int cast.
				int padding = (int) (16 * densityFactor);
				mTextMain.setPadding(padding, 0, 0, 0);
				mImageView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure here is only logged, so the method may return null if inflation failed,
			// or a row with only part of its setup.
			Log.d("logo", "Error: onCreateView..");
		}
		return view;
	}

}
