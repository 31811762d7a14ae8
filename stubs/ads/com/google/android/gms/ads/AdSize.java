// Stand-in for Google Mobile Ads' AdSize: only what the profile screen calls.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
