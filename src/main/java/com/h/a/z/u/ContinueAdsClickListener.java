/*
 * Dialog button handler that closes the dialog and then reports onAdClose to the ad listener. A
 * null listener means the dialog is only closed.
 */
package com.h.a.z.u;

import android.content.DialogInterface;

import com.h.a.z.u.ad.IAdListener;

class ContinueAdsClickListener implements DialogInterface.OnClickListener {

    final ContinueAdsTask task;

    private final IAdListener listener;

    ContinueAdsClickListener(ContinueAdsTask task, IAdListener listener) {
        this.task = task;
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onAdClose();
        }
    }

}
