// Stand-in for the Facebook ads base type.
package com.facebook.ads;

public interface Ad {
}
