// Stand-in for Facebook Audience Network's NativeAd: only the element type of FbSelfAdsPagerAdapter's
// native-ad list, which stays empty since no native ad is served.
package com.facebook.ads;

public class NativeAd implements Ad {
}
