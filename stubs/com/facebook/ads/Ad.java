// Stand-in for Facebook Audience Network's Ad (see InterstitialAd.java).
package com.facebook.ads;

public interface Ad {
}
