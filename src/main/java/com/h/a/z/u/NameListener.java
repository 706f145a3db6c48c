/*
 * After an earlier step succeeds, asks the cloud API for "name" for this user in this app,
 * ignoring the data passed in. HttpReceiveHandler delivers the reply to the listener, and an
 * earlier failure becomes code 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class NameListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final IMyCloud.OnDataLoadedListener listener;

    NameListener(Facade facade, final IMyCloud.OnDataLoadedListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,
                PluginConfig.CLOUD_API_URL,
                new HttpReceiveHandler(listener),
                "v",
                "1",
                "a",
                "name",
                "appid",
                PluginConfig.CONF_APPID + "",
                "uid",
                Facade.getUid(facade)
        );
    }

    public void onFailure(String msg) {
        if (listener != null) {
            listener.onFailure("10004");
        }
    }

}
