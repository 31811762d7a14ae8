// Stand-in for the Facebook Audience Network's AdSize: only what the profile screen calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
