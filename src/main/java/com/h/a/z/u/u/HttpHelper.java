/*
 * Fire-and-forget HTTP form requests. makeRequest encodes the pairs, connects on a new thread and
 * reads the whole body when the status is 200. deliver then posts the bytes or the error text to
 * the main looper. Any exception, any status other than 200, or an exception thrown by the
 * listener's onSuccess reaches the listener as onFailure with the exception's text.
 */
package com.h.a.z.u.u;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpHelper {

    public interface IReceiveListener {
        void onSuccess(byte[] buffer) throws Exception;

        void onFailure(String message);
    }

    /**
     * Sends the key/value pairs as a form, by POST or in the query string, on a thread of its own.
     * The answer reaches the listener on the main thread.
     */
    public static void makeRequest(final boolean post, final String url, final IReceiveListener listener, final String... keysAndValues) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            public void run() {
                byte[] answer = null;
                String error = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // Pairs are read two at a time, so an odd count drops the last key. For
                    // example, "a","b","c","d","e" gives a=b&c=d. A null key or value makes encode
                    // throw, which ends as onFailure.
                    for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                        form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                                .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
                    }
                    // For GET the form becomes the query string. For POST it is the body written
                    // below.
                    HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
                    if (post) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.toString().getBytes("UTF-8"));
                        }
                    }
                    // Every other status, even another 2xx, fails, for example as
                    // "java.lang.Exception: HTTP 404".
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        answer = in.readAllBytes();
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                deliver(handler, listener, answer, error);
            }
        }).start();
    }

    private static void deliver(Handler handler, final IReceiveListener listener, final byte[] answer, final String error) {
        handler.post(new Runnable() {

            public void run() {
                if (error != null) {
                    listener.onFailure(error);
                    return;
                }
                try {
                    // If onSuccess throws, the same listener also hears onFailure with that
                    // exception's text, so it can receive both calls.
                    listener.onSuccess(answer);
                } catch (Exception e) {
                    listener.onFailure(e.toString());
                }
            }
        });
    }

}
