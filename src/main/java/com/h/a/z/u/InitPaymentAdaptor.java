/*
 * Provides a do-nothing IPaymentAdaptor that InitTask installs on the facade during start-up.
 * Every lifecycle and billing method returns at once: boolean queries answer false, getCallback
 * and getPaymentInfo answer null, getType answers 0, and the doBilling overloads do nothing.
 */
package com.h.a.z.u;

import android.app.Activity;
import android.content.Intent;

import com.h.a.z.u.f.IPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;

import org.json.JSONObject;

class InitPaymentAdaptor implements IPaymentAdaptor {

    final InitTask task;

    InitPaymentAdaptor(InitTask task) {
        this.task = task;
    }

    /**
     * The callback is discarded, so getCallback still returns null afterwards. While this adaptor
     * is installed, SetPaymentTask therefore saves null as the previous callback.
     */
    public void setCallback(IPaymentResult callback) {

    }

    public boolean onCreate(Activity context, JSONObject paymentInfo) {
        return false;
    }

    public void onDestroy() {

    }

    public boolean onQuit() {
        return false;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public IPaymentResult getCallback() {
        return null;
    }

    public JSONObject getPaymentInfo() {
        return null;
    }

    public int getType() {
        return 0;
    }

    public boolean isMusicOn() {
        return false;
    }

    public void doBilling(int billing) {
    }

    public void doBilling(int billing, int num, String extra) {
    }

    public void doBilling(int billingId, Activity paymentActivity) {
    }

    public boolean isBillingPurchased(int billing) {
        return false;
    }

    public boolean isBillingSupported() {
        return false;
    }

    public boolean moreGame() {
        return false;
    }

}
