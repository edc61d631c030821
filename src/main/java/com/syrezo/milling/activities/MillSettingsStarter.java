/*
 * Opens MoreSettings in a new task on its class-name action, which MoreSettings itself broadcasts
 * when its settings menu item is chosen.
 */
package com.syrezo.milling.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MillSettingsStarter extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.syrezo.milling.activities.MillSettingsStarter"))
		{
			Intent settings = new Intent(context, MoreSettings.class);
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settings);
		}
	}

}
