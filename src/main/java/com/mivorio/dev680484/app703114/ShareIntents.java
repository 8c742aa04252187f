package com.mivorio.dev680484.app703114;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents {

	/**
	 * A chooser sharing the app as text: its name and its store page.
	 */
	public static Intent createShareIntent(Activity activity) {
		String name = activity.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, name,
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}
}
