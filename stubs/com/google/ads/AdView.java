// Stand-in for the ad service's banner view (com.google.ads.AdView): ads are not rebuilt here, so
// this is a plain empty layout, taking no room, that the layouts can name and the screens can ask to load an ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows no ad: there is no ad service behind this stand-in.
     */
    public void loadAd(AdRequest request) {
    }
}
