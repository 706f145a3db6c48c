/*
 * Submits a score once an earlier step succeeds. The "submit" request carries the app id, user id,
 * board id as "tag", the score as a decimal string, and the earlier step's data as "info". The
 * reply goes to the receiver supplied by the caller.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class SubmitScoreListener implements IMyCloud.OnDataLoadedListener {

    final Facade facade;

    private final HttpHelper.IReceiveListener receiveListener;

    private final String leaderboardId;

    /**
     * A long, so scores beyond the int range are sent in full; for example, 5000000000 becomes
     * "5000000000".
     */
    private final long score;

    private final IMyCloud.OnSubmitListener listener;

    SubmitScoreListener(Facade facade, final HttpHelper.IReceiveListener receiveListener, String leaderboardId, final long score, IMyCloud.OnSubmitListener listener) {
        this.facade = facade;
        this.receiveListener = receiveListener;
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.listener = listener;
    }

    public void onSuccess(String data) {
        HttpHelper.makeRequest(true,
                PluginConfig.CLOUD_API_URL,
                receiveListener,
                "v",
                "1",
                "a",
                "submit",
                "appid",
                PluginConfig.CONF_APPID + "",
                "uid",
                Facade.getUid(facade),
                "tag",
                leaderboardId,
                "score",
                score + "",
                "info",
                data);
    }

    /**
     * Only a failed earlier step reaches the submit listener here, as FAILURE.
     */
    public void onFailure(String msg) {
        if (listener != null) {
            listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
        }
    }

}
