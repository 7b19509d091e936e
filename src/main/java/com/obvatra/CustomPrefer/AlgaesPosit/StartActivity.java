/*
 * Preference row that shows its XML title and icon in a custom layout and, when tapped, opens
 * AlgaesActivity. The constructor reads the attributes once, and onCreateView inflates the row and
 * registers the click listener.
 */
package com.obvatra.CustomPrefer.AlgaesPosit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class StartActivity extends Preference implements Preference.OnPreferenceClickListener{

	private static final String ANDROID_NS="http://schemas.android.com/apk/res/android";
	private static final String PREFERENCE_NS="http://preference.example";

	/**
	 * Title text from the android title attribute, empty when absent.
	 */
	private final String mText;
	private Drawable mImageRes;
	private String mLink;

	private TextView mTextMain;
	private ImageView mImageView;
	Context con;

	public StartActivity(Context context, AttributeSet attrs) {

		super(context,attrs);

		// Must be set before getAttributeStringValue, which reads resources through con.
		con=context;

		mText = getAttributeStringValue
				(attrs, ANDROID_NS, "title");

		// Falls back to mic_null when the icon attribute is missing.
		mImageRes = context.getResources().getDrawable
				(attrs.getAttributeResourceValue(ANDROID_NS, "icon", R.drawable.mic_null));

	}

	private String getAttributeStringValue
	(AttributeSet attrs,String NS, String name){
		String value;
		// First treats the attribute as a string resource reference. When it is a literal, the id
		// is 0 and getString throws, so the raw attribute value is used instead.
		try{
			value =  con.getResources().getString
					(attrs.getAttributeResourceValue(NS, name, 0));
		}catch(Exception e){
			value = attrs.getAttributeValue(NS, name);
		}
		if (value==null){
			value = "";
		}

		return value;
	}

	@Override
	protected View onCreateView(ViewGroup parent){

		RelativeLayout layout=null;

		// Any failure while inflating or binding is swallowed and leaves a null layout.
		try {

			LayoutInflater mInflater = (LayoutInflater)getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			layout = (RelativeLayout)mInflater
					.inflate(R.layout.image_link, parent, false);

			mTextMain=(TextView) layout.findViewById(R.id.text_image_link);
			mTextMain.setText(mText);

			mImageView = (ImageView) layout.findViewById(R.id.im_image_link);
			mImageView.setImageDrawable(mImageRes);

			// The listener is registered here, so clicks are handled only once the row view has
			// been created.
			setOnPreferenceClickListener(this);

		}catch(Exception e){}

		return layout;

	}

	public void onBindView(View view){

		super.onBindView(view);

	}

	public boolean onPreferenceClick(Preference preference){
		boolean b = false;
		try {
			// Returns true only if the activity started; ActivityNotFoundException leaves b false.
			Intent in = new Intent(getContext().getApplicationContext(),AlgaesActivity.class);
			getContext().startActivity(in);
			b=true;
		} catch(ActivityNotFoundException e){

		}

		return b;

	}

}
