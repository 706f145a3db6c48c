package com.h.a.z.u.u;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a toast on the UI thread. It captures the activity and text when it is constructed.
 */
final class CommonUtil$2
  implements Runnable
{
  final Activity activity;
  final String message;
  final boolean isLong;

  CommonUtil$2(Activity paramActivity, String paramString, boolean paramBoolean)
  {
    activity = paramActivity;
    message = paramString;
    isLong = paramBoolean;
  }
  
  @Override
  public void run()
  {
    Toast localToast;
    if (isLong)
    {
      // 1 and 0 are the Toast LENGTH_LONG and LENGTH_SHORT constants.
      localToast = Toast.makeText(activity, message, 1);
    } else {
      localToast = Toast.makeText(activity, message, 0);
    }
    localToast.show();
  }
}
