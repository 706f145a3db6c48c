/*
 * Singleton front that the game calls. onCreate stores the activity and posts an InitTask.
 * Lifecycle, quit, music and billing calls go to the current IPaymentAdaptor. Cloud calls post
 * forms to PluginConfig.CLOUD_API_URL with v=1, an action and the appid. The calls that need a
 * player go through signedIn, which reads and shares the uid field. Every HTTP answer reaches its
 * listener class on the main thread.
 */
package com.h.a.z.u;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.h.a.z.u.ad.IAdListener;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.f.IPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.HttpHelper;

/**
 * The SDK's one entry point. Lifecycle and payment reach the current IPaymentAdaptor; a purchase
 * that it can't bill is answered as failed through the payment callback. Cloud calls that need a
 * player sign in first when no uid is held.
 */
public class Facade {

    public interface ICompleteListener {
        void success();
    }

    public interface ICallbackListener {
        void callback(String str);
    }

    /**
     * Created on the first Instance call and then reused.
     */
    private static Facade instance;

    /**
     * Null until onCreate runs, so getActivity and the UI helpers that use it need onCreate first.
     */
    private Activity activity;

    /**
     * The lifecycle, quit and music calls assume this is set. Only the billing calls check it for
     * null.
     */
    private IPaymentAdaptor adaptor;

    /**
     * Kept here so a bill can still report onFailure when no adaptor is set.
     */
    private IPaymentResult callback;

    /**
     * Player id from sign-in. Null means the next cloud call that needs a player signs in first.
     */
    private String uid;

    public static Facade Instance() {
        if (instance == null) {
            instance = new Facade();
        }
        return instance;
    }

    public static Activity getActivity() {
        return Instance().activity;
    }

    /**
     * These static helpers take the instance so that classes in the same package can read and set
     * its state.
     */
    static String getUid(Facade facade) {
        return facade.uid;
    }

    static int getVersion(Facade facade) {
        try {
            // Returns this app's own versionCode, or 0 only if the package manager can't find the
            // package.
            return facade.activity.getPackageManager().getPackageInfo(facade.activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // The sign-in answer is the player's uid.
    static String parseData(Facade facade, String data) {
        // Passing null clears the uid, so the next signedIn call signs in again; FailureTest
        // relies on this.
        facade.uid = data;
        return data;
    }

    static void setAdaptor(Facade facade, IPaymentAdaptor adaptor) {
        facade.adaptor = adaptor;
    }

    static IPaymentAdaptor getAdaptor(Facade facade) {
        return facade.adaptor;
    }

    // The payment screen: the sale's picture, and buying bills its id.
    static void showPayment(final Facade facade, Activity activity, int idx, final int id, int end, String path, final IPaymentResult callback) {
        ImageView picture = new ImageView(activity);
        // createFromPath returns null for a missing or unreadable file, which leaves the picture
        // empty.
        picture.setImageDrawable(Drawable.createFromPath(path));
        new AlertDialog.Builder(activity).setView(picture)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Buy bills through doBilling(int, IPaymentResult) with this sale's own
                        // callback.
                        facade.doBilling(id, callback);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports onCancel with the sale's id, and the AlertDialog closes
                        // itself after the click.
                        callback.onCancel(id);
                    }
                }).show();
    }

    public void onCreate(Activity activity, final ICallbackListener listener) {
        // The activity is stored before InitTask is posted, because getActivity and the UI helpers
        // read it.
        this.activity = activity;
        activity.runOnUiThread(new InitTask(this, new ICompleteListener() {

            public void success() {
                // The listener only ever hears "success" from this path.
                listener.callback("success");
            }
        }));
    }

    public void onStart() {
        adaptor.onStart();
    }

    public void onResume(Activity activity) {
        adaptor.onResume();
    }

    public void onPause() {
        adaptor.onPause();
    }

    public void onStop() {
        adaptor.onStop();
    }

    public void onDestroy() {
        adaptor.onDestroy();
    }

    // The adaptor may take the quit (its own exit screen); else the game ends.
    public void onQuit() {
        if (!adaptor.onQuit()) {
            activity.finish();
        }
    }

    public boolean isMusicOn() {
        return adaptor.isMusicOn();
    }

    public void showMoreGame() {
        adaptor.moreGame();
    }

    public void setPaymentCallback(IPaymentResult callback) {
        // The callback is stored even without an adaptor, so a later bill can still report
        // failure. setAdaptor does not pass it on to a new adaptor.
        this.callback = callback;
        if (adaptor != null) {
            adaptor.setCallback(callback);
        }
    }

    public void doBilling(int billing) {
        // The bill fails at once when there is no adaptor or it can't bill. For example, bill 4
        // without support gives onFailure(4). With no callback set, nothing is reported.
        if (adaptor != null && adaptor.isBillingSupported()) {
            adaptor.doBilling(billing);
        } else if (callback != null) {
            callback.onFailure(billing);
        }
    }

    public void doBilling(int billing, int num, String extra) {
        if (adaptor != null && adaptor.isBillingSupported()) {
            adaptor.doBilling(billing, num, extra);
        } else if (callback != null) {
            callback.onFailure(billing);
        }
    }

    // Bills id with a callback of its own for this one result.
    public void doBilling(int id, IPaymentResult callback) {
        // The task is posted to the UI thread, so this returns before the bill starts.
        activity.runOnUiThread(new SetPaymentTask(this, id, callback));
    }

    public String getUniqueIdentifier() {
        // Per-device id. GameTest changes it to act as a second player.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void signInHLCloud(String deviceId, IMyCloud.OnDataLoadedListener listener) {
        // No sign-in is needed here; the device id is the only player field sent.
        HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, new ResultReceiveListener(this, listener),
                "v", "1", "a", "login", "appid", PluginConfig.CONF_APPID + "", "device", deviceId);
    }

    // Hands data on to next once a uid is held, signing in first when none is.
    private void signedIn(final IMyCloud.OnDataLoadedListener next, final String data) {
        // uid is checked at call time, so two calls made before a sign-in finishes each sign in.
        if (uid != null) {
            next.onSuccess(data);
            return;
        }
        signInHLCloud(getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener() {

            public void onSuccess(String answer) {
                // The sign-in answer is dropped. next gets the data passed to signedIn, for
                // example submitHLScore's info.
                next.onSuccess(data);
            }

            public void onFailure(String errorMsg) {
                // A failed sign-in ends here, and no request follows.
                next.onFailure(errorMsg);
            }
        });
    }

    // The cloud answers a submit with 1, or -1 for a name that another player holds.
    private static HttpHelper.IReceiveListener submitReceiver(final IMyCloud.OnSubmitListener listener) {
        return new HttpHelper.IReceiveListener() {

            public void onSuccess(byte[] buffer) {
                // The answer is trimmed, so "1\n" counts as "1". Any other text, such as "0",
                // counts as FAILURE.
                String data = new String(buffer).trim();
                listener.onResult(data.equals("1") ? IMyCloud.SUBMIT_RESULT.SUCCESS
                        : data.equals("-1") ? IMyCloud.SUBMIT_RESULT.DUPLICATE : IMyCloud.SUBMIT_RESULT.FAILURE);
            }

            public void onFailure(String message) {
                // A transport failure also counts as FAILURE, never DUPLICATE.
                listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
            }
        };
    }

    // Sends action with the player's uid and one key and value, once a uid is held.
    private void requestAsPlayer(final HttpHelper.IReceiveListener receiver, final String action, final String key, final String value) {
        signedIn(new IMyCloud.OnDataLoadedListener() {

            public void onSuccess(String data) {
                // uid is read here, after signedIn has run, and not when requestAsPlayer was
                // called.
                HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
                        "v", "1", "a", action, "appid", PluginConfig.CONF_APPID + "", "uid", uid, key, value);
            }

            public void onFailure(String errorMsg) {
                // A failed sign-in reaches the same receiver as a failed request, so the caller
                // sees one failure path.
                receiver.onFailure(errorMsg);
            }
        }, null);
    }

    public void verifyHLCode(String code, IMyCloud.OnVerifiedListener listener) {
        requestAsPlayer(new VerifyResultReceiver(this, listener), "code", "code", code);
    }

    public void submitHLScore(String leaderboardId, long score, String info, IMyCloud.OnSubmitListener listener) {
        // info travels as signedIn's data to SubmitScoreListener, together with the receiver built
        // from the same listener.
        signedIn(new SubmitScoreListener(this, submitReceiver(listener), leaderboardId, score, listener), info);
    }

    public void requestHLLeaderBoardsData(String leaderBoardId, int start, int end, IMyCloud.OnDataLoadedListener listener) {
        signedIn(new RankListListener(this, listener, leaderBoardId, start, end), null);
    }

    public void requestHLSales(int idx, IMyCloud.LANG_CODE lang, boolean autoShow, IMyCloud.OnDataLoadedListener listener, IPaymentResult callback) {
        // Sales need no player. lang is sent as the enum's name, for example zh_CN.
        HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, new DownloadReceiveListener(this, listener, autoShow, idx, callback),
                "v", "1", "a", "sales", "appid", PluginConfig.CONF_APPID + "", "idx", idx + "", "lang", lang.toString());
    }

    public void requestHLMail(int start, int end, IMyCloud.OnDataLoadedListener listener) {
        signedIn(new MailListListener(this, new HttpReceiveHandler(listener), start, end, listener), null);
    }

    public void verifyHLMail(int mailId, IMyCloud.OnVerifiedListener listener) {
        signedIn(new MailGetListener(this, new VerifyFlagReceiver(this, listener), mailId, listener), null);
    }

    public void requestHLMSecTime(IMyCloud.OnDataLoadedListener listener) {
        // No sign-in is needed, and the answer text is passed on unchanged.
        HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, new HttpReceiveHandler(listener),
                "v", "1", "a", "time", "appid", PluginConfig.CONF_APPID + "");
    }

    public void submitHLName(String name, IMyCloud.OnSubmitListener listener) {
        requestAsPlayer(submitReceiver(listener), "set_name", "name", name);
    }

    public void requestHLNotice(IMyCloud.OnDataLoadedListener listener) {
        HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, new HttpReceiveHandler(listener),
                "v", "1", "a", "notice", "appid", PluginConfig.CONF_APPID + "");
    }

    public void showInWebView(Activity activity, String url, boolean cancelable) {
        WebView page = new WebView(activity);
        page.loadUrl(url);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(page);
        // cancelable decides whether the back key closes the page.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void requestHLCount(IMyCloud.OnDataLoadedListener listener) {
        // This call and the ones below it wait for a uid, then hand over to their listener class.
        signedIn(new CountListener(this, listener), null);
    }

    public void submitHLFeedback(IMyCloud.CONTACT_TYPE type, String contact, String content, IMyCloud.OnDataLoadedListener listener) {
        signedIn(new FeedbackListener(this, listener, type, contact, content), null);
    }

    public void requestHLName(IMyCloud.OnDataLoadedListener listener) {
        signedIn(new NameListener(this, listener), null);
    }

    public void requestHLRank(int start, int end, IMyCloud.OnDataLoadedListener listener) {
        signedIn(new RankListener(this, listener, start, end), null);
    }

    public void requestHLTitle(IMyCloud.LANG_CODE lang, IMyCloud.OnDataLoadedListener listener) {
        signedIn(new TitleListener(this, listener, lang.toString()), null);
    }

    public void requestHLTitle(String leaderBoardId, IMyCloud.LANG_CODE lang, IMyCloud.OnDataLoadedListener listener) {
        signedIn(new TitleByLangListener(this, listener, leaderBoardId, lang.toString()), null);
    }

    public void checkHLMail(IMyCloud.OnVerifiedListener listener) {
        // Same pattern as verifyHLMail, but with no mail id.
        signedIn(new MailCheckListener(this, new VerifyFlagReceiver(this, listener), listener), null);
    }

    public void showContinueAds(IAdListener listener) {
        // The task runs on the UI thread and carries the listener with it.
        activity.runOnUiThread(new ContinueAdsTask(this, listener));
    }

}
