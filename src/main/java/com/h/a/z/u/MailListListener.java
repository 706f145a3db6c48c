/*
 * Requests a page of mails after an earlier step succeeds. The "mail_list" request carries the app
 * id, user id, start and end bounds and the facade version, and the reply goes to the receiver
 * supplied by the caller. The data listener only hears about a failed earlier step, as code 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class MailListListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final HttpHelper.IReceiveListener receiveListener;

    /**
     * Start and end are sent as decimal strings and are not checked against each other here, so
     * the server receives whatever range the caller gave.
     */
    private final int start;

    private final int end;

    private final IMyCloud.OnDataLoadedListener listener;

    MailListListener(Facade facade, final HttpHelper.IReceiveListener receiveListener, int start, int end, IMyCloud.OnDataLoadedListener listener) {
        this.facade = facade;
        this.receiveListener = receiveListener;
        this.start = start;
        this.end = end;
        this.listener = listener;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,
                PluginConfig.CLOUD_API_URL,
                receiveListener,
                "v",
                "1",
                "a",
                "mail_list",
                "appid",
                PluginConfig.CONF_APPID + "",
                "uid",
                Facade.getUid(facade),
                "start",
                start + "",
                "end",
                end + "",
                "version",
                Facade.getVersion(facade) + ""
        );
    }

    public void onFailure(String msg) {
        if (listener != null) {
            listener.onFailure("10004");
        }
    }

}
