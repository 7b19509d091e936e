/*
 * An integer preference shown as a row with an icon, a title, a seek bar and the current value,
 * kept in storage within a min to max range. initPreference reads the range, title, default and
 * icon from XML. onCreateView reads the stored value and places it on the bar by subtracting the
 * minimum. onProgressChanged adds the minimum back and updates the text. onStopTrackingTouch
 * stores the value and calls notifyChanged, which also refreshes the formatted summary.
 * mCurrentValue carries the value between these steps.
 */
package com.obvatra.CustomPrefer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class ImageSeekPreference extends Preference implements SeekBar.OnSeekBarChangeListener{
    private static final String PREFERENCE_NS = "http://prefs.example";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private ImageView mImageView;
    private int mCurrentValue;
    private int mMaxValue;
    private int mMinValue;
    private int mDefaultValue;
    private String mTitle;
    private SeekBar mSeekBar;
    private Drawable mImageRes;
    private TextView mValueText , mTextTitle;
    Context context;
    /**
     * Both constructors keep the context before calling initPreference, because it loads resources
     * through it.
     */
    public ImageSeekPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPreference(attrs);
    }
    public ImageSeekPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPreference(attrs);
    }
    private void initPreference(AttributeSet attrs) {

        // The range comes from the custom MainPreference attributes, while the title, default and
        // icon are read straight from the android attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPreference);
        // minValue and maxValue default to 0 and 100; the default value is 50 when not given.
        mMinValue = a.getInteger(R.styleable.MainPreference_minValue, 0);
        mMaxValue = a.getInteger(R.styleable.MainPreference_maxValue, 100);
        mTitle = getAttributeStringValue(attrs, ANDROID_NS, "title");
        // The default is read as a literal int. It is used whenever nothing has been stored.
        mDefaultValue  = attrs.getAttributeIntValue(ANDROID_NS, "defaultValue", 50);
        int iconSrc = attrs.getAttributeResourceValue(ANDROID_NS, "icon", R.drawable.mic_null);
        // The icon falls back to mic_null when it is absent.
        mImageRes = context.getResources().getDrawable(iconSrc);
        a.recycle();

    }
    /**
     * Tries the attribute as a string resource id first and falls back to the raw text if that
     * throws. A null result becomes "", which onCreateView relies on when it calls
     * mTitle.length().
     */
    private String getAttributeStringValue(AttributeSet attrs, String NS , String name)
    {
        String value="";
        //try as resource code
        try{
            int resId = attrs.getAttributeResourceValue(NS, name, 0);
            value = context.getResources().getString(resId);
        }catch (Exception e){
            //try as text code
            value = attrs.getAttributeValue(NS, name);
        }
        if (value==null) value="";
        return value;
    }

    @Override
    public CharSequence getSummary() {
        // The summary is a format string that gets the stored value, e.g. "Speed %d" with 70
        // stored shows "Speed 70". Without a summary there is none to show.
        if (super.getSummary() == null) return null;
        String summary = super.getSummary().toString();
        // The stored value is used rather than mCurrentValue, so the summary changes only after
        // onStopTrackingTouch writes a new value.
        int value = this.getPersistedInt(mDefaultValue);
        return String.format(summary, value);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        // mCurrentValue is reloaded from storage each time a row is created.
        mCurrentValue = this.getPersistedInt(mDefaultValue);

        LayoutInflater  layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.image_seek_preference, null);


        mSeekBar = view.findViewById(R.id.seekbar_image);
        Drawable drawable = context.getApplicationContext().getResources().getDrawable(R.xml.seekbar_shep);
        mSeekBar.setProgressDrawable(drawable);
        // The bar runs from 0 to max minus min. For example, min 10, max 60 and a stored 35 give
        // setMax(50) and setProgress(25).
        mSeekBar.setMax(mMaxValue - mMinValue);
        mSeekBar.setProgress(mCurrentValue - mMinValue);
        // The listener is attached after the initial setProgress, so setup does not call
        // onProgressChanged before mValueText has been looked up.
        mSeekBar.setOnSeekBarChangeListener(this);

        mTextTitle = view.findViewById(R.id.seektext_title);
        // An empty title hides its view entirely, leaving no blank line.
        if (mTitle.length()>0) mTextTitle.setText(mTitle);
        else mTextTitle.setVisibility(View.GONE);

        mImageView = view.findViewById(R.id.image_seek);
        mImageView.setImageDrawable(mImageRes);

        mValueText = view.findViewById(R.id.text_image_sek);
        // Shows the plain number, with no unit.
        mValueText.setText(Integer.toString(mCurrentValue));
        return view;
    }
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // mSeekBar exists only after onCreateView; a row built later takes the state when bound.
        if (mSeekBar != null) mSeekBar.setEnabled(enabled);
    }
    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // Maps progress back to a value. Progress 25 with min 10 gives 35. It runs for both touch
        // and code changes, since fromTouch is not checked.
        mCurrentValue = mMinValue+value;
        mValueText.setText(Integer.toString(mCurrentValue));
    }
    @Override
    public void onStartTrackingTouch(SeekBar seek) {}
    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // The value is stored only when the finger lifts, not on every step. When shouldPersist is
        // false, nothing is written.
        if (shouldPersist())
            persistInt(mCurrentValue);

        // notifyChanged makes the list refresh the row, which picks up the new summary text.
        notifyChanged();
    }


}
