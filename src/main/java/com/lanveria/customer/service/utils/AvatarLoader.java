/*
 * Shows an avatar in an ImageView: the player's own comes from the session info, and others come
 * from a URL loaded by Picasso.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.ServiceContext;
import com.squareup.picasso.Picasso;

/**
 * The player's and the agent's pictures beside their messages.
 */
public class AvatarLoader {

	public static void loadLocalAvatar(Context context, ImageView view) {
		String avatar = ServiceContext.getInstance(context).getSessionInfo().getAvatarUrl();
		loadAvatar(context, avatar, view);
	}

	public static void loadAvatar(Context context, String url, ImageView view) {
		if (TextUtils.isEmpty(url)) {
			view.setImageResource(R.drawable.lanveria_kefu_default_avatar);
		} else {
			// The default avatar shows while Picasso loads the URL; an empty URL skips loading and
			// shows only the default.
			Picasso.with(context).load(url).placeholder(R.drawable.lanveria_kefu_default_avatar).into(view);
		}
	}
}
