// Stand-in for the ad service's SDK (not rebuilt): the icon of a native ad, a plain square.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0A030);
    }
}
