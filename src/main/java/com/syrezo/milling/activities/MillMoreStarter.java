/*
 * Opens MoreActivity on its own class-name action, adding the new-task flag because a receiver's
 * context is not an activity, and clear-top so activities above an existing MoreActivity are
 * cleared.
 */
package com.syrezo.milling.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 	BroadCast receiver for starting the MoreActivity
 *
 */

public class MillMoreStarter extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.syrezo.milling.activities.MillMoreStarter")){
			Intent more_det = new Intent(context, MoreActivity.class);
			more_det.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			more_det.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(more_det);
		}
	}

}
