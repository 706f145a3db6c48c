/*
 * UI helpers that can be called from any thread. Each takes the activity held by Facade and posts
 * a Runnable to its UI thread, where the toast or alert is built. Facade.onCreate must have run
 * first, or the activity is null. Alerts report back only through the positive button, which sends
 * a message to the Unity side.
 */
package com.h.a.z.u.u;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.h.a.z.u.Facade;

public class CommonUtil {

    public static void Toast(String message) {
        // Same as Toast(message, false), which uses Toast.LENGTH_SHORT.
        Toast(message, false);
    }

    public static void Toast(String message, boolean isLong) {
        Activity activity = Facade.getActivity();
        // makeText runs inside ToastTask on the UI thread. If the caller is already on the UI
        // thread, runOnUiThread runs it at once.
        activity.runOnUiThread(new ToastTask(activity, message, isLong));
    }

    /**
     * Shows an alert with up to three buttons; a button whose text is null or empty is left out.
     */
    public static void Alert(String title, String message, boolean cancelable, String positiveText, String negativeText, String neutralText) {
        Activity activity = Facade.getActivity();
        // The arguments are copied into AlertTask so the dialog can be built later on the UI
        // thread. Closing a cancelable alert with back sends no message.
        activity.runOnUiThread(new AlertTask(activity, title, message, cancelable, positiveText, negativeText, neutralText));
    }

    /**
     * Holds the alert's arguments until run builds the dialog on the UI thread.
     */
    static final class AlertTask implements Runnable {
        final Activity activity;
        final String title;
        final String message;
        final boolean cancelable;
        final String positiveText;
        final String negativeText;
        final String neutralText;

        AlertTask(Activity activity, String title, String message, boolean cancelable, String positiveText, String negativeText, String neutralText) {
            this.activity = activity;
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.neutralText = neutralText;
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
            // a button is only added when its label is given
            if (positiveText != null && !positiveText.isEmpty()) {
                builder.setPositiveButton(
                    positiveText, new PositiveClickListener(this));
            }
            if (negativeText != null && !negativeText.isEmpty()) {
                builder.setNegativeButton(
                    negativeText, new NegativeClickListener(this));
            }
            if (neutralText != null && !neutralText.isEmpty()) {
                builder.setNeutralButton(
                    neutralText, new NeutralClickListener(this));
            }
            // If every label is empty the alert shows no button, and only the cancelable flag
            // decides whether the player can close it.
            builder.show();
        }
    }

    static class PositiveClickListener implements DialogInterface.OnClickListener {
        final AlertTask parent;

        PositiveClickListener(AlertTask parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sends "left" to OnAlertDlgBtnClick through UnityMassager before closing. The other
            // two buttons send nothing.
            UnityMassager.Send("OnAlertDlgBtnClick", "left");
            dialog.dismiss();
        }
    }

    static class NegativeClickListener implements DialogInterface.OnClickListener {
        final AlertTask parent;

        NegativeClickListener(AlertTask parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; the caller hears nothing.
            dialog.dismiss();
        }
    }

    static class NeutralClickListener implements DialogInterface.OnClickListener {
        final AlertTask parent;

        NeutralClickListener(AlertTask parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Like the negative button, this closes the dialog without a message.
            dialog.dismiss();
        }
    }

    /**
     * Holds the toast's text and length until run creates it on the UI thread.
     */
    static final class ToastTask implements Runnable {
        final Activity activity;
        final String message;
        final boolean isLong;

        ToastTask(Activity activity, String message, boolean isLong) {
            this.activity = activity;
            this.message = message;
            this.isLong = isLong;
        }

        @Override
        public void run() {
            Toast toast;
            // isLong picks Toast.LENGTH_LONG, otherwise LENGTH_SHORT.
            if (isLong) {
                toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

}
