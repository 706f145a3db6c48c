/*
 * Receive listener that passes the trimmed answer text to a cloud listener; a null or empty body
 * is passed as "". Any transport failure becomes the fixed code "10002" and the message is
 * dropped. A null listener hears nothing.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

// Hands the answer's text on as it is.
class HttpReceiveHandler implements HttpHelper.IReceiveListener {

    private final IMyCloud.OnDataLoadedListener listener;

    HttpReceiveHandler(final IMyCloud.OnDataLoadedListener listener) {
        this.listener = listener;
    }

    public void onSuccess(byte[] buffer) throws Exception {
        String data = "";

        if (buffer != null && buffer.length > 0) {
            data = new String(buffer).trim();
        }

        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    public void onFailure(String message) {
        if (listener != null) {
            listener.onFailure("10002");
        }
    }

}
