/*
 * Continues a mail check once an earlier step succeeds. It posts "mail_check_sync" with the app
 * id, user id and the facade's version, and hands the raw reply to the receiver supplied by the
 * caller, not to the verified listener.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class MailCheckListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final HttpHelper.IReceiveListener receiveListener;

    private final IMyCloud.OnVerifiedListener listener;

    MailCheckListener(Facade facade, final HttpHelper.IReceiveListener receiveListener, IMyCloud.OnVerifiedListener listener) {
        this.facade = facade;
        this.receiveListener = receiveListener;
        this.listener = listener;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,
                PluginConfig.CLOUD_API_URL,
                receiveListener,
                "v",
                "1",
                "a",
                "mail_check_sync",
                "appid",
                PluginConfig.CONF_APPID + "",
                "uid",
                Facade.getUid(facade),
                "version",
                Facade.getVersion(facade) + ""
        );
    }

    /**
     * The verified listener is used only here: a failed earlier step reports false, and the HTTP
     * reply never reaches it through this class.
     */
    public void onFailure(String msg) {
        if (listener != null) {
            listener.onVerified(false);
        }
    }

}
