/*
 * Opens ActShakeVideo for the user bound to a row, passing the user's id as "id" and the area plus
 * a fixed suffix as "area". The owner's context starts the activity, and a null user makes the
 * click do nothing.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvobex.activity.ActShakeVideo;
import com.jalvobex.bean.ShakeUser;

final class ShakeUserClickListener implements View.OnClickListener {

	final ShakeUser user;
	final ShakeUserAdapter owner;

	ShakeUserClickListener(final ShakeUserAdapter owner, ShakeUser user) {

		this.owner = owner;
		this.user = user;
	}

	@Override
	public final void onClick(View view) {
		if (user != null) {
			Intent intent = new Intent(owner.context, ActShakeVideo.class);
			intent.putExtra("id", user.id);
			intent.putExtra("area", user.area + "片友共享的播放记录");
			owner.context.startActivity(intent);
		}

	}
}
