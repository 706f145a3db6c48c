/*
 * Fetches one mail after an earlier step succeeds, posting "mail_get" with the app id, user id and
 * mail id. The reply goes to the receiver supplied by the caller.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class MailGetListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final HttpHelper.IReceiveListener receiveListener;

    /**
     * Sent as mailId + "" so that, for example, 42 becomes "42".
     */
    private final int mailId;

    private final IMyCloud.OnVerifiedListener listener;

    MailGetListener(Facade facade, final HttpHelper.IReceiveListener receiveListener, int mailId, IMyCloud.OnVerifiedListener listener) {
        this.facade = facade;
        this.receiveListener = receiveListener;
        this.mailId = mailId;
        this.listener = listener;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,
                PluginConfig.CLOUD_API_URL,
                receiveListener,
                "v",
                "1",
                "a",
                "mail_get",
                "appid",
                PluginConfig.CONF_APPID + "",
                "uid",
                Facade.getUid(facade),
                "mid",
                mailId + ""
        );
    }

    /**
     * Only failure reaches the verified listener, as false; the data argument of onSuccess is
     * ignored.
     */
    public void onFailure(String msg) {
        if (listener != null) {
            listener.onVerified(false);
        }
    }

}
