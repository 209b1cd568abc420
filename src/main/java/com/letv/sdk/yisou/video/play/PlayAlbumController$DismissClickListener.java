/*
 * Dialog button handler that closes the dialog it was clicked in and does nothing else, whichever
 * button was pressed.
 */
package com.letv.sdk.yisou.video.play;

import android.content.DialogInterface;

class PlayAlbumController$DismissClickListener implements DialogInterface.OnClickListener {
	final PlayAlbumController owner;

	 PlayAlbumController$DismissClickListener( PlayAlbumController owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
