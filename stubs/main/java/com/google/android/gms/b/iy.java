// Stand-in for the ad service's request options that ip holds; the ads library is not rebuilt.
package com.google.android.gms.b;

public class iy {
}
