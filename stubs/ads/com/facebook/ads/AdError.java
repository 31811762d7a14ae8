// Stand-in for the Facebook Audience Network's AdError: only what the profile screen calls.
package com.facebook.ads;

public class AdError {
}
