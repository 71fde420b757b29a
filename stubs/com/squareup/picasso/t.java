// Stand-in for Picasso under its other name: t.b() gives the same instance as Picasso.b().
package com.squareup.picasso;

public class t extends Picasso {
    t() {
    }
}
