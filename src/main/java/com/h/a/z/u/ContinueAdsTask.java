/*
 * Shows a one-button dialog on the activity from Facade.getActivity() and tells the ad listener it
 * was shown. The button handler gets this task and the same listener.
 */
package com.h.a.z.u;

import android.app.AlertDialog;

import com.h.a.z.u.ad.IAdListener;

class ContinueAdsTask implements Runnable {

    final Facade facade;

    private final IAdListener listener;

    ContinueAdsTask(Facade facade, IAdListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    public void run() {
        new AlertDialog.Builder(Facade.getActivity())
                .setTitle("CONTINUE ADS")
                .setMessage("ad content!")
                .setPositiveButton(
                        "continue",
                        new ContinueAdsClickListener(this, listener)
                ).show();
        // Runs right after show() returns, before the user presses the button; a null listener is
        // skipped.
        if (listener != null) {
            listener.onAdShow();
        }
    }

}
