/*
 * Re-arms the notification alarm on any broadcast delivered to this receiver.
 */
package com.milezo.bubbleshootergames.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBootReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
      // The intent's action is never checked.
      new NotificationAlarm().set(context);

  }
}
