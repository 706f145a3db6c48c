/*
 * Contract for a billing back end that Facade forwards lifecycle, quit, music, more-games and
 * billing calls to. Facade finishes the activity when onQuit returns false. Facade's billing calls
 * check isBillingSupported before calling doBilling.
 */
package com.h.a.z.u.f;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface IPaymentAdaptor {

    void setCallback(IPaymentResult callback);

    boolean onCreate(Activity context, JSONObject paymentInfo);

    void onDestroy();

    boolean onQuit();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    IPaymentResult getCallback();

    JSONObject getPaymentInfo();

    int getType();

    boolean isMusicOn();

    void doBilling(int billing);

    void doBilling(int billing, int num, String extra);

    void doBilling(int billingId, Activity paymentActivity);

    boolean isBillingPurchased(int billing);

    boolean isBillingSupported();

    boolean moreGame();

}
