// Stand-in for the ad service's SDK (not rebuilt): the media of a native ad, a plain panel.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF0C870);
    }
}
