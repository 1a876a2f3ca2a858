// Stand-in for the ad service's request parcel that ip holds; the ads library is not rebuilt.
package com.google.android.gms.ads.internal.request;

public class AdRequestInfoParcel {
}
