/*
 * An integer preference row with a title, min and max labels, a seek bar and the current value,
 * each number followed by a unit suffix from XML. initPreference reads the range, unit, default
 * and title. onCreateView reads the stored value and offsets it by the minimum onto the bar.
 * onProgressChanged turns progress back into a value and shows it with the unit.
 * onStopTrackingTouch stores the value and calls notifyChanged. mCurrentValue carries the value
 * between these steps.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class SeekPreference extends Preference implements SeekBar.OnSeekBarChangeListener{
    private static final String PREFERENCE_NS = "http://prefs.example";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mCurrentValue,mMaxValue,mMinValue,mDefaultValue;
    private String mTitle = "",mSimvol = "";

    private SeekBar mSeekBar;
    private TextView mValueText;
    Context context;

    public SeekPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPreference(attrs);
    }
    public SeekPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPreference(attrs);
    }
    private void initPreference(AttributeSet attrs) {
        // The range and unit come from the custom MainPreference attributes, with the range
        // defaulting to 0 to 100. The array is recycled after the title is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPreference);
        mMinValue = a.getInteger(R.styleable.MainPreference_minValue, 0);
        mMaxValue = a.getInteger(R.styleable.MainPreference_maxValue, 100);
        // The unit is the suffix; a missing one becomes "" so no "null" is appended.
        mSimvol = a.getString(R.styleable.MainPreference_unit);
        if (mSimvol==null) mSimvol = "";
        // The default is read as a literal int, 50 when missing. It is the fallback whenever
        // nothing has been stored.
        mDefaultValue  = attrs.getAttributeIntValue(ANDROID_NS, "defaultValue", 50);
        // Passing "" as the fallback means setText never receives null for the title.
        mTitle = getAttributeStringValue(attrs, ANDROID_NS, "title", "");
        a.recycle();
    }
    /**
     * Resolves the attribute as a string resource id first, or as the raw text if that throws. The
     * caller's fallback is returned only when both give null.
     */
    private String getAttributeStringValue(AttributeSet attrs, String NS , String name, String defaultValue)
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
        if (value==null) value=defaultValue;
        return value;
    }

    @Override
    public CharSequence getSummary() {
        // The summary is a format string filled with the stored value; without one there is none.
        if (super.getSummary() == null) return null;
        String summary = super.getSummary().toString();
        // The summary is filled from the stored value. "Level %d" with 30 stored shows "Level 30".
        int value = this.getPersistedInt(mDefaultValue);
        return String.format(summary, value);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The stored value is reloaded each time a row is created, so the bar shows what storage
        // holds.
        mCurrentValue = this.getPersistedInt(mDefaultValue);

        LayoutInflater  layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The labels show the range ends with the unit, for example min 0 and unit "%" show "0%".
        View view = layoutInflater.inflate(R.layout.seek_preference, null);

        ((TextView)view.findViewById(R.id.seek_title)).setText(mTitle);
        ((TextView)view.findViewById(R.id.min_value)).setText(Integer.toString(mMinValue)+mSimvol);
        ((TextView)view.findViewById(R.id.max_value)).setText(Integer.toString(mMaxValue)+mSimvol);

        mSeekBar = (SeekBar)view.findViewById(R.id.seek_bar);
        Drawable drawable = context.getApplicationContext().getResources().getDrawable(R.xml.seekbar_shep);
        mSeekBar.setProgressDrawable(drawable);

        // The bar spans max minus min. For example, min 5, max 25 and a stored 15 give setMax(20)
        // and setProgress(10).
        mSeekBar.setMax(mMaxValue - mMinValue);
        mSeekBar.setProgress(mCurrentValue - mMinValue);
        // Attached after the initial setProgress, so setup does not call onProgressChanged, which
        // needs mValueText.
        mSeekBar.setOnSeekBarChangeListener(this);

        mValueText = view.findViewById(R.id.current_value);
        mValueText.setText(Integer.toString(mCurrentValue)+mSimvol);
        return view;
    }
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Before onCreateView there is no mSeekBar; a row built later takes the state when bound.
        if (mSeekBar != null) mSeekBar.setEnabled(enabled);
    }
    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // Progress 20 with min 5 gives 25, shown as "25s" when the unit is "s". fromTouch is not
        // checked, so code-driven changes update the text too.
        mCurrentValue = mMinValue+value;
        mValueText.setText(Integer.toString(mCurrentValue)+mSimvol);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seek) {}
    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // The value is written only when the drag ends, and only when shouldPersist allows it.
        if (shouldPersist())
            persistInt(mCurrentValue);

        // notifyChanged makes the list refresh this row and its summary.
        notifyChanged();
    }
}
