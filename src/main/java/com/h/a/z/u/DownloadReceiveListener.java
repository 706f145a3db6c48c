/*
 * Handles the server reply for a payment resource. The body must be JSON with a non-empty "url",
 * and that JSON is reported to the listener. With autoShow set, the file is looked up in a local
 * cache directory, fetched through DownloadMgr when absent, and then the payment screen is opened
 * on its path. Replies that are empty, not JSON, without a url, or that throw while handling end
 * in failure code 10003. Transport failures give code 10002.
 */
package com.h.a.z.u;

import android.os.Environment;

import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.DownloadMgr;
import com.h.a.z.u.u.HttpHelper;
import com.h.a.z.u.u.PluginUtils;

import java.io.File;

import org.json.JSONObject;

class DownloadReceiveListener implements HttpHelper.IReceiveListener {

    final Facade facade;

    private final IMyCloud.OnDataLoadedListener listener;

    /**
     * When false, only the listener is told; nothing is cached, downloaded or shown.
     */
    private final boolean autoShow;

    /**
     * Payment index passed unchanged to Facade.showPayment, together with the callback below.
     */
    private final int idx;

    private final IPaymentResult callback;

    DownloadReceiveListener(Facade facade, final IMyCloud.OnDataLoadedListener listener, boolean autoShow, int idx, IPaymentResult callback) {
        this.facade = facade;
        this.listener = listener;
        this.autoShow = autoShow;
        this.idx = idx;
        this.callback = callback;
    }

    public void onSuccess(byte[] buffer) throws Exception {
        // Stays empty for a null or zero-length buffer, so the failure path below prints an empty
        // string and reports 10003.
        String data = "";

        if (buffer != null && buffer.length > 0) {
            data = new String(buffer).trim();
            try {
                JSONObject obj = new JSONObject(data);
                String url = obj.optString("url");

                if (null != url && url.length() > 0) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }

                    if (autoShow) {
                        int id = obj.getInt("id");
                        int end = obj.getInt("end");
                        String filepath;

                        // Uses a hidden folder on external storage when it is mounted, otherwise
                        // the app's private files directory. Either path ends with a slash so the
                        // filename can be appended directly.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            filepath = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/.kestrelapps/p/";
                        } else {
                            filepath = Facade.getActivity().getFilesDir()
                                    .getAbsolutePath() + "/p/";
                        }

                        // cached file is named by the MD5 of its URL
                        String filename = PluginUtils.md5(url);
                        File file = new File(filepath + filename);

                        // A cached file opens the payment screen at once, with no download.
                        if (file.exists() && file.isFile()) {
                            Facade.showPayment(facade, Facade.getActivity(),
                                    idx, id, end,
                                    file.getAbsolutePath(),
                                    callback
                            );
                        } else {
                            String tip = obj.optString("tip");

                            // Starts the download at offset 0, with tip handed to the progress
                            // listener. The showPayment call below does not wait for it, so it
                            // gets a target path that may not exist yet.
                            DownloadMgr.getInstance().post(url, filepath,
                                    filename, 0L,
                                    new DownloadProgressListener(this, tip)
                            ).start();

                            Facade.showPayment(facade, Facade.getActivity(),
                                    idx, id, end,
                                    file.getAbsolutePath(),
                                    callback
                            );
                        }
                    }
                    // Returning here skips the failure report, so a reply with a url never also
                    // reaches code 10003 unless an exception is thrown first.
                    return;
                }
            } catch (Exception e) {
                // A parse or handling error is only printed, and control falls through to the
                // 10003 report below.
                e.printStackTrace();
            }
        }

        if (listener != null) {
            PluginUtils.println(data);
            listener.onFailure("10003");
        }
    }

    public void onFailure(String message) {
        if (listener != null) {
            listener.onFailure("10002");
        }
    }

}
