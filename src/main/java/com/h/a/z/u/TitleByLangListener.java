/*
 * After an earlier step succeeds, posts a "title" request for one leaderboard in one language. It
 * carries the app id, user id, board id as "tag" and language code as "lang". HttpReceiveHandler
 * forwards the reply to the listener, and an earlier failure becomes code 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class TitleByLangListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final IMyCloud.OnDataLoadedListener listener;

    /**
     * TitleListener sends the same action without this tag.
     */
    private final String leaderBoardId;

    private final String langCode;

    TitleByLangListener(final Facade facade, final IMyCloud.OnDataLoadedListener listener, String leaderBoardId, String langCode) {
        this.facade = facade;
        this.listener = listener;
        this.leaderBoardId = leaderBoardId;
        this.langCode = langCode;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,
                PluginConfig.CLOUD_API_URL,
                new HttpReceiveHandler(listener),
                "v",
                "1",
                "a",
                "title",
                "appid",
                PluginConfig.CONF_APPID + "",
                "uid",
                Facade.getUid(facade),
                "tag",
                leaderBoardId,
                "lang",
                langCode);
    }

    public void onFailure(String msg) {
        if (listener != null) {
            listener.onFailure("10004");
        }
    }

}
