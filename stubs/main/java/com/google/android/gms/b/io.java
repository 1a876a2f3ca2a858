// Stand-in for the ad service's marker annotation that ip carries; the ads library is not rebuilt.
package com.google.android.gms.b;

public @interface io {
}
