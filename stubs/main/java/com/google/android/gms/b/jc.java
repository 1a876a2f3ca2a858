// Stand-in for the ad service's type whose listener, jc.a, ip holds; the ads library is not rebuilt.
package com.google.android.gms.b;

public class jc {
    public interface a {
    }
}
