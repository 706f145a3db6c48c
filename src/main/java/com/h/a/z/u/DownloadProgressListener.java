/*
 * Download listener for a sale's picture. When the download starts it shows the tip as a short
 * toast, unless the tip is null or empty. It only logs the finished file or the failure message.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.CommonUtil;
import com.h.a.z.u.u.DownloadMgr;
import com.h.a.z.u.u.PluginUtils;

import java.io.File;

// Tells the player the sale's tip while its picture downloads.
class DownloadProgressListener implements DownloadMgr.IDownloadListener {

    final DownloadReceiveListener receiver;

    private final String tip;

    DownloadProgressListener(DownloadReceiveListener receiver, String tip) {
        this.receiver = receiver;
        this.tip = tip;
    }

    public void onStart() {
        if (tip != null && tip.length() > 0) {
            CommonUtil.Toast(tip);
        }
    }

    public void onFinish(File file) {
        PluginUtils.println("downloaded " + file);
    }

    public void onFailure(String message) {
        PluginUtils.println(message);
    }

}
