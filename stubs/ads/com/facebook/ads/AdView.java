// Stand-in for the Facebook Audience Network's banner AdView: only what the profile screen calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    /**
     * Placement id and size are ignored here; the real AdView uses them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // No ad network can be reached here, so every load ends in an error.
    public void loadAd() {
        adListener.onError(this, new AdError());
    }
}
