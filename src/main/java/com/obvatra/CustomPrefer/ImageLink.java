/*
 * A preference row that shows an icon and a title and opens a web link when tapped. It can be
 * built in code, with the link, name and drawable passed in directly, or from XML. In the XML case
 * the link comes from a custom attribute, and the title and icon come from the android attributes.
 * onCreateView inflates and fills the row and registers the preference as its own click listener.
 * onPreferenceClick then starts a view intent for the link.
 */
package com.obvatra.CustomPrefer;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class ImageLink extends Preference implements Preference.OnPreferenceClickListener {
    private static final String PREFERENCE_NS = "http://prefs.example";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private TextView mTextMain;
    private final String mText;
    private ImageView mImageView;
    private String mLink;
    private Drawable mImageRes;
    Context con;
    /**
     * Rows built in code pass no attributes to super. mLink may be null here, and such a row then
     * ignores clicks.
     */
    public ImageLink(Context context, String link ,String name,Drawable image) {
        super(context, null);
        con= context;
        mLink = link;
        mText = name;
        mImageRes = image;
    }
    public ImageLink(Context context, AttributeSet attrs) {
        super(context, attrs);
        con= context;
        // The custom link attribute is read through the MainPreference styleable. The array is
        // recycled at the end of the constructor, after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPreference);
        // When the link attribute is absent the fixed store page is used, so XML-built rows always
        // have a link.
        mLink = a.getString(R.styleable.MainPreference_link);
        if (mLink == null) mLink ="https://play.google.com/store/apps/developer?id=SampleDeveloper";
        mText = getAttributeStringValue(attrs, ANDROID_NS, "title");
        int iconSrc = attrs.getAttributeResourceValue(ANDROID_NS, "icon", R.drawable.mic_null);
        // The icon falls back to mic_null when it is absent, so the row always has a drawable.
        mImageRes = context.getResources().getDrawable(iconSrc);
        a.recycle();
    }
    /**
     * Treats the attribute first as a string resource id. If that lookup throws, the raw attribute
     * text is used. Null becomes "".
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
        RelativeLayout layout=null;
        // Exceptions are swallowed without logging, so the method may return null or a row that is
        // only partly filled.
        try{
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout)layoutInflater.inflate(R.layout.image_link, parent, false);
            mTextMain = layout.findViewById(R.id.text_image_link);
            mTextMain.setText(mText);
            mImageView = layout.findViewById(R.id.im_image_link);
            mImageView.setImageDrawable(mImageRes);
            // Clicks on the row reach onPreferenceClick through this self-registration.
            setOnPreferenceClickListener(this);
        }catch(Exception e){

        }
        return layout;
    }
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // A null link leaves the click unhandled, and the method returns false.
            if (mLink!=null){
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mLink));
                // Starting an activity from a context that may not be an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
