/*
 * Dialog button handler that starts a download-address request for the controller's activity. It
 * does this only when the controller's cb field is non-null; otherwise the click is ignored.
 */
package com.letv.sdk.yisou.video.play;

import android.content.DialogInterface;

class PlayAlbumController$DownloadClickListener implements DialogInterface.OnClickListener {
	final PlayAlbumController owner;

	PlayAlbumController$DownloadClickListener( PlayAlbumController owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
         if (owner.cb == null) return;
         new PlayAlbumController$RequestVideoFileForDownload(owner, owner.getActivity()).start();
    }
}
