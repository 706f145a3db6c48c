package com.h.a.z.u.u;

import android.content.DialogInterface;

/**
 * Click handler for the negative button. It only closes the dialog and sends nothing to the
 * engine.
 */
class CommonUtil$1$2
  implements DialogInterface.OnClickListener
{
  final CommonUtil$1 parent;

  CommonUtil$1$2(CommonUtil$1 param1)
  {
    parent = param1;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
