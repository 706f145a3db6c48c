/*
 * Fetches a leaderboard slice after an earlier step succeeds. The "rank" request carries the app
 * id, user id, board id as "tag", and start and end as decimal strings; HttpReceiveHandler passes
 * the reply to the listener. Failure of the earlier step reports 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class RankListListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final IMyCloud.OnDataLoadedListener listener;

    /**
     * Sent as the "tag" parameter; RankListener sends the same action without any tag.
     */
    private final String leaderBoardId;

    private final int start;

    private final int end;

    RankListListener(Facade facade, final IMyCloud.OnDataLoadedListener listener, String leaderBoardId, int start, int end) {
        this.facade = facade;
        this.listener = listener;
        this.leaderBoardId = leaderBoardId;
        this.start = start;
        this.end = end;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
                new HttpReceiveHandler(listener), "v", "1", "a",
                "rank", "appid", PluginConfig.CONF_APPID + "", "uid",
                Facade.getUid(facade), "tag", leaderBoardId, "start", start + "",
                "end", end + "");
    }

    public void onFailure(String msg) {
        if (listener != null) {
            listener.onFailure("10004");
        }
    }

}
