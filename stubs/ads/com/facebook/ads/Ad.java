// Stand-in for the Facebook Audience Network's Ad: only what the profile screen calls.
package com.facebook.ads;

public interface Ad {
}
