package com.h.a.z.u.u;

import android.app.Activity;

import com.h.a.z.u.Facade;

// No anonymous classes here: CommonUtil$1 and CommonUtil$2 are classes of their own.
public class CommonUtil {

    public static void Toast(String message) {
        Toast(message, false);
    }

    public static void Toast(String message, boolean isLong) {
        Activity activity = Facade.getActivity();
        activity.runOnUiThread(new CommonUtil$2(activity, message, isLong));
    }

    /**
     * Shows an alert with up to three buttons; a button whose text is null or empty is left out.
     */
    public static void Alert(String title, String message, boolean cancelable, String positiveText, String negativeText, String neutralText) {
        Activity activity = Facade.getActivity();
        activity.runOnUiThread(new CommonUtil$1(activity, title, message, cancelable, positiveText, negativeText, neutralText));
    }

}
