/*
 * A list preference whose row is its own layout with a title and an optional icon. Choosing an
 * entry still uses ListPreference's own dialog. The constructor uses the showIcon attribute to
 * decide whether to load a drawable at all. onCreateView then either shows that drawable or hides
 * the icon view and indents the title instead.
 */
package com.obvatra.CustomPrefer;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatra.AquariumMax.R;

public class ImageWidgetList extends ListPreference {
    private static final String PREFERENCE_NS = "http://prefs.example";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final String mTitle;
    private TextView mTextMain;
    private ImageView mImageView;
    private boolean mShow = true;
    private Drawable mImageRes = null;
    Context con;
    public ImageWidgetList(Context context, AttributeSet attrs) {
        super(context, attrs);
        con= context;
        // showIcon is a custom MainPreference attribute that defaults to true. The array is
        // recycled after the title is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPreference);
        // showIcon switches the icon; when false no drawable is loaded at all.
        mShow = a.getBoolean(R.styleable.MainPreference_showIcon, true);
        if (mShow){
            // With showIcon on but no icon given, the mic_null drawable is used.
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "icon", R.drawable.mic_null);
            mImageRes = context.getResources().getDrawable(src);

        }
        mTitle = getAttributeStringValue(attrs, ANDROID_NS, "title");
        a.recycle();
    }
    /**
     * Tries the attribute as a string resource id, then takes the raw text if that throws. Null
     * becomes "".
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
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        RelativeLayout layout=null;
        try{
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout)layoutInflater.inflate(R.layout.image_widget_list, parent, false);

            mTextMain = layout.findViewById(R.id.text_widget_list);
            mImageView = layout.findViewById(R.id.im_image_widget);
            mTextMain.setText(mTitle);
            // density converts dp to pixels, for example 16 dp at density 2.0 gives 32 px.
            float density = con.getApplicationContext().getResources().getDisplayMetrics().density;
            if (mShow && mImageRes!=null) mImageView.setImageDrawable(mImageRes);
            else {
                // When no icon is shown, the title takes a 16 dp left inset in place of the icon.
                // At density 3.0 that is 48 px.
                mTextMain.setPadding((int)(16*density),0, 0, 0);
                mImageView.setVisibility(View.GONE);
            }
        }catch(Exception e){
            // Failures are only logged, and the return value may be null or a row that is only
            // partly set up.
            Log.d("logo","Error: onCreateView..");
        }
        return layout;
    }

}
