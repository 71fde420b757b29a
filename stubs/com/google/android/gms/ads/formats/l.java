// Stand-in for the Google native-ad base type.
package com.google.android.gms.ads.formats;

public abstract class l {
}
