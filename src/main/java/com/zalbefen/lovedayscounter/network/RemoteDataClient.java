/*
 * Runs one HTTP GET per fetchDataUrls call on a single worker thread shared by all instances, so
 * requests run one at a time in call order. The worker collects the status, headers and whole
 * body, then posts the outcome to the main looper. There a 2xx status calls the handler's
 * onSuccess, and any other status or a thrown exception calls onFailure. The handler is used only
 * as a callback target.
 */
package com.zalbefen.lovedayscounter.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.util.Logger;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Fetches the remote configuration (URL from R.string.config_url) off the main thread and reports
 * the result to the handler on the main thread.
 */
public class RemoteDataClient {

    private static final int TIMEOUT_MS = 5000;
    /**
     * Static, so every client queues its requests on the same single thread.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so the handler's callbacks run on the UI thread whichever thread
     * did the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RemoteDataClient(Context context) {
    }

    public void fetchDataUrls(Context context, final AsyncHttpResponseHandler handler) {
        // The URL is read on the calling thread before the work is queued.
        final String url = context.getResources().getString(R.string.config_url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                request(url, handler);
            }
        });
    }

    private void request(String url, final AsyncHttpResponseHandler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Both limits are 5 s, and the read limit applies to each read, so a slowly arriving
            // body can take longer in total.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Blocks until the status line arrives; a timeout or connection error throws into the
            // catch below.
            final int status = conn.getResponseCode();
            final Header[] headers = headersOf(conn.getHeaderFields());
            // For status 400 and above the body sits in the error stream, which may be null;
            // readAll turns null into an empty body.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            final byte[] body = readAll(in);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only 2xx counts as success, so a 3xx that was not followed still goes to
                    // onFailure with its real status and body.
                    if (status >= 200 && status < 300) {
                        handler.onSuccess(status, headers, body);
                    } else {
                        handler.onFailure(status, headers, body, new IOException("HTTP status " + status));
                    }
                }
            });
        } catch (final Exception e) {
            Logger.log("RemoteDataClient", "request failed: " + e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Status 0, no headers and an empty body mark a failure that came before or
                    // during reading the response.
                    handler.onFailure(0, new Header[0], new byte[0], e);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Flattens the multi-valued header map into one Header per value, so a header sent twice
     * appears twice.
     */
    private static Header[] headersOf(Map<String, List<String>> fields) {
        List<Header> list = new ArrayList<>();
        if (fields != null) {
            for (Map.Entry<String, List<String>> field : fields.entrySet()) {
                if (field.getKey() == null) {
                    continue; // the status line
                }
                for (String value : field.getValue()) {
                    list.add(new BasicHeader(field.getKey(), value));
                }
            }
        }
        return list.toArray(new Header[0]);
    }

    /**
     * Reads to end of stream in 4 KB chunks and closes the stream even when a read throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
