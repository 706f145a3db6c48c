/*
 * Singleton that fetches files on background threads and reports to an IDownloadListener through a
 * Handler. init sets that handler and must run before any download reaches a callback. post
 * returns a thread that the caller must start. That thread waits, reports the start, copies the
 * URL into a part file and renames it into place. It then reports the finished file or the
 * exception text.
 */
package com.h.a.z.u.u;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadMgr {

    public interface IDownloadListener {
        void onStart();

        void onFinish(File file);

        void onFailure(String message);
    }

    private static DownloadMgr instance;

    private Handler handler;

    public static DownloadMgr getInstance() {
        if (instance == null) {
            instance = new DownloadMgr();
        }
        return instance;
    }

    /**
     * The listeners hear on the given handler; null means the main thread.
     */
    public void init(Context context, Handler handler) {
        this.handler = handler != null ? handler : new Handler(context.getMainLooper());
    }

    /**
     * Returns the download, not yet started: after delay ms it fetches url into dir/fileName,
     * through a part file so that a broken download leaves no file behind.
     */
    public Thread post(final String url, final String dir, final String fileName, final long delay, final IDownloadListener listener) {
        return new Thread(new Runnable() {

            public void run() {
                File file = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                try {
                    // The delay is in milliseconds and comes before onStart. A negative delay
                    // makes sleep throw, which ends as onFailure.
                    Thread.sleep(delay);
                    tell(listener, null, null);
                    new File(dir).mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        in.transferTo(out);
                    }
                    // A false result from renameTo is turned into an exception, so the catch below
                    // deletes the part file and reports the failure.
                    if (!part.renameTo(file)) {
                        throw new Exception("cannot write " + file);
                    }
                    tell(listener, file, null);
                } catch (Exception e) {
                    part.delete();
                    tell(listener, null, e.toString());
                }
            }
        });
    }

    private void tell(final IDownloadListener listener, final File file, final String error) {
        // The arguments pick the callback: an error wins, then a file, and both null means
        // onStart. For example, tell(l, null, null) is the start signal.
        handler.post(new Runnable() {

            public void run() {
                if (error != null) {
                    listener.onFailure(error);
                } else if (file != null) {
                    listener.onFinish(file);
                } else {
                    listener.onStart();
                }
            }
        });
    }

}
