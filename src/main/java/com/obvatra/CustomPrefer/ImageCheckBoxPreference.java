/*
 * A checkbox preference drawn from its own row layout, with a title, an icon and a box, whose
 * checked state is kept as a stored boolean. The constructor reads the title, default value and
 * icon from the XML attributes. onCreateView inflates the row and fills it. onBindView sets the
 * box from the stored value each time the row is bound. A click on the row reaches
 * onPreferenceClick, which stores the opposite of what the box shows and calls notifyChanged, so
 * the row is bound again with the new value.
 */
package com.obvatra.CustomPrefer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class ImageCheckBoxPreference extends CheckBoxPreference implements Preference.OnPreferenceClickListener {
    private static final String PREFERENCE_NS = "http://prefs.example";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private boolean mDefaultValue;
    private TextView mTextMain;
    private final String mText;
    private boolean mState;
    private ImageView mImageView;
    private CheckBox mCheckBox;
    private Drawable mImageRes;
    Context con;
    public ImageCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        con= context;
        // getAttributeStringValue returns "" when the title is absent, so mText is never null when
        // it reaches setText.
        mText = getAttributeStringValue(attrs, ANDROID_NS, "title");
        // The default is read as a literal boolean and is false when missing; it is the fallback
        // whenever no value has been stored yet.
        mDefaultValue = attrs.getAttributeBooleanValue(ANDROID_NS, "defaultValue", false);
        // Without an icon attribute the mic_null drawable is used, so mImageRes always has
        // something to show.
        int icInt = attrs.getAttributeResourceValue(ANDROID_NS, "icon", R.drawable.mic_null);
        mImageRes = context.getResources().getDrawable(icInt);
    }
    /**
     * Resolves an attribute to text by first treating it as a string resource id. When that lookup
     * throws, for example because the id fell back to 0 for a plain-text attribute, the raw
     * attribute text is used instead. A null result is turned into "".
     */
    private String getAttributeStringValue(AttributeSet attrs, String NS , String name)
    {
        String value="";
        //try as resource code
        try{
            int resId = attrs.getAttributeResourceValue(NS, name, 0);
            value = con.getResources().getString(resId);
        }catch (Exception e){
            //try as text code
            value = attrs.getAttributeValue(NS, name);
        }
        if (value==null) value="";
        return value;
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The stored value is read on every creation, so the box matches storage and not an older
        // mState.
        mState = getPersistedBoolean(mDefaultValue);
        RelativeLayout layout=null;
        // Any failure is only logged, for example a root that is not a RelativeLayout or a missing
        // view id. The method then returns whatever was inflated so far, possibly null.
        try{
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout)layoutInflater.inflate(R.layout.image_checkbox_preference, parent, false);

            mTextMain = layout.findViewById(R.id.text_image_checkbox);
            mImageView = layout.findViewById(R.id.im_image_checkbox);
            mCheckBox = layout.findViewById(R.id.check_image_checkbox);

            mTextMain.setText(mText);
            mImageView.setImageDrawable(mImageRes);
            mCheckBox.setChecked(mState);
            // The preference listens to its own clicks, so a click anywhere on the row reaches
            // onPreferenceClick.
            setOnPreferenceClickListener(this);
        }catch(Exception e){
            Log.d("logo","Error: onCreateView..");
        }
        return layout;
    }
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // A row the list reuses is bound again without onCreateView, so its box is set here.
        mCheckBox = view.findViewById(R.id.check_image_checkbox);
        // Falls back to mDefaultValue when nothing has been stored for this key.
        mCheckBox.setChecked(getPersistedBoolean(mDefaultValue));
    }
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The method stays false, so the click is left unhandled, until a row has been created and
        // mCheckBox is set.
        boolean result =false;
        // handle state
        if (mCheckBox!=null) {
            boolean newState = mCheckBox.isChecked();
            // The new state is the inverse of what the box shows; notifyChanged then binds the
            // row again, which reads the stored value back into the box.
            if (newState == false) mState = true;
            else mState = false;
            // The value is written only when shouldPersist allows it, which needs a key and
            // persistence switched on.
            if (shouldPersist()) {
                persistBoolean(mState);
            }
            notifyChanged();
            result = true;
        }
        return result;
    }

}
