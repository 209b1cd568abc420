/*
 * Ends the whole process with exit status 0 as soon as the dialog it is attached to is cancelled.
 */
package com.jalvobex.util;

import android.content.DialogInterface;

final class ExitOnCancelListener
  implements DialogInterface.OnCancelListener
{
  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    System.exit(0);
  }
}
