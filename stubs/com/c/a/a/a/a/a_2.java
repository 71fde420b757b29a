// Stand-in for an async HTTP client's response handler: success and failure callbacks.
package com.c.a.a.a.a;

import a.a.a.a.e_2;

public abstract class a_2 {
    public abstract void a(int statusCode, e_2[] headers, byte[] body);

    public abstract void a(int statusCode, e_2[] headers, byte[] body, Throwable error);
}
