// Stand-in for Picasso's Transformation: changes a decoded bitmap before it is shown.
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);
}
