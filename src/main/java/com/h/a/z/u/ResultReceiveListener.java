/*
 * Turns a raw HTTP reply into a trimmed string and passes it through Facade.parseData before
 * handing it to the listener. A transport failure reports 10002.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

class ResultReceiveListener implements HttpHelper.IReceiveListener {

    final Facade facade;

    private final IMyCloud.OnDataLoadedListener listener;

    ResultReceiveListener(Facade facade, final IMyCloud.OnDataLoadedListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    public void onSuccess(byte[] buffer) throws Exception {
        // A null or empty body is still passed to parseData as an empty string instead of being
        // treated as a failure.
        String data = "";

        if (buffer != null && buffer.length > 0) {
            data = new String(buffer).trim();
        }

        if (listener != null) {
            listener.onSuccess(Facade.parseData(facade, data));
        }
    }

    public void onFailure(String message) {
        if (listener != null) {
            listener.onFailure("10002");
        }
    }

}
