/*
 * Maps an HTTP reply to a verified flag the same way VerifyFlagReceiver does: the trimmed body
 * must equal "1" exactly. A null or empty buffer leaves the text empty and yields false, as does
 * any transport failure.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

class VerifyResultReceiver implements HttpHelper.IReceiveListener {

    final Facade facade;

    private final IMyCloud.OnVerifiedListener listener;

    VerifyResultReceiver(Facade facade, final IMyCloud.OnVerifiedListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    public void onSuccess(byte[] buffer) throws Exception {
        String data = "";

        if (buffer != null && buffer.length > 0) {
            data = new String(buffer).trim();
        }

        if (listener != null) {
            listener.onVerified(data.equals("1"));
        }
    }

    public void onFailure(String message) {
        if (listener != null) {
            listener.onVerified(false);
        }
    }

}
