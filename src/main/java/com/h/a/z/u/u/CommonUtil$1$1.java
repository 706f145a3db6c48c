package com.h.a.z.u.u;

import android.content.DialogInterface;

/**
 * Click handler for the dialog's positive button; it reports the click to the engine before
 * closing.
 */
class CommonUtil$1$1
  implements DialogInterface.OnClickListener
{
  final CommonUtil$1 parent;

  CommonUtil$1$1(CommonUtil$1 param1)
  {
    parent = param1;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The engine identifies this button by the "left" value, so that value has to stay as it is.
    UnityMassager.Send("OnAlertDlgBtnClick", "left");
    paramDialogInterface.dismiss();
  }
}
