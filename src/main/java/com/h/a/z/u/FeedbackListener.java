/*
 * Once an earlier step succeeds, posts a "feedback" request carrying the app id, user id, contact
 * type, contact and message text. The reply is routed through HttpReceiveHandler to the listener,
 * and a failed earlier step becomes code 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class FeedbackListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final IMyCloud.OnDataLoadedListener listener;

    private final IMyCloud.CONTACT_TYPE type;

    private final String contact;

    private final String content;

    FeedbackListener(Facade facade, final IMyCloud.OnDataLoadedListener listener, IMyCloud.CONTACT_TYPE type, String contact, String content) {
        this.facade = facade;
        this.listener = listener;
        this.type = type;
        this.contact = contact;
        this.content = content;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,

                PluginConfig.CLOUD_API_URL,
                new HttpReceiveHandler(listener), "v", "1", "a",
                "feedback", "appid", PluginConfig.CONF_APPID + "", "uid",
                Facade.getUid(facade), "type", type.toString(), "contact",
                contact, "data", content);
    }

    public void onFailure(String msg) {
        if (listener != null) {
            listener.onFailure("10004");
        }
    }

}
