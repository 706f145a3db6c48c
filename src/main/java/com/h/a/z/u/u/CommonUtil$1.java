package com.h.a.z.u.u;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Builds and shows an alert dialog. It must run on the UI thread because the dialog is built and
 * shown inside run().
 */
final class CommonUtil$1
  implements Runnable
{
  final Activity activity;
  final String title;
  final String message;
  final boolean cancelable;
  final String positiveText;
  final String negativeText;
  final String neutralText;

  CommonUtil$1(Activity paramActivity, String paramString1, String paramString2, boolean paramBoolean, String paramString3, String paramString4, String paramString5)
  {
    activity = paramActivity;
    title = paramString1;
    message = paramString2;
    cancelable = paramBoolean;
    positiveText = paramString3;
    negativeText = paramString4;
    neutralText = paramString5;
  }
  
  @Override
  public void run()
  {
    // Each run creates a new builder and dialog, so running this twice shows two dialogs.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
    localBuilder.setTitle(title)
      .setMessage(message)
      .setCancelable(cancelable);
    // a button is only added when its label is given
    if ((positiveText != null) && (!positiveText.isEmpty())) {
      localBuilder.setPositiveButton(
        positiveText, new CommonUtil$1$1(this));
    }
    if ((negativeText != null) && (!negativeText.isEmpty())) {
      localBuilder.setNegativeButton(
        negativeText, new CommonUtil$1$2(this));
    }
    if ((neutralText != null) && (!neutralText.isEmpty())) {
      localBuilder.setNeutralButton(
        neutralText, new CommonUtil$1$3(this));
    }
    // show() both creates and displays the dialog, so no separate create() call is needed.
    localBuilder.show();
  }
}
