/*
 * Ad-fragment callback that forwards to the controller. ads3G2GClick calls star(), and the current
 * time is read from the play fragment, with 0 returned when the fragment is absent or any
 * exception is thrown.
 */
package com.letv.sdk.yisou.video.play;

import com.letv.ads.ADPlayFragment;
import com.letv.sdk.yisou.video.play.utils.UIs;

class PlayAlbumController$VipViewCallback implements ADPlayFragment.VipViewCallBack {
	final PlayAlbumController owner;

	PlayAlbumController$VipViewCallback( PlayAlbumController owner) {
		this.owner = owner;
	}

    public void onClick() {
      UIs.isLandscape(owner.getActivity());
    }

    public void ads3G2GClick()
    {
      owner.star();
    }

    public int getVideoCurrentTime() {
      try {
        if (owner.getActivity().getPlayFragment() != null)
          return owner.getActivity().getPlayFragment().getCurrentPosition();
      }
      catch (Exception e) {
        e.printStackTrace();
      }return 0;
    }
}
