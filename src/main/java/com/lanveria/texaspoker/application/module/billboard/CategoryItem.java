package com.lanveria.texaspoker.application.module.billboard;

import android.graphics.Bitmap;

/** One board category of CategoryAdapter: texts, portrait and the player's places. */
public class CategoryItem {
	public String title = "";
	public String description = "";
	public String portraitUrl = "";
	public Bitmap portrait;
	public int rank;
	public int rankAmongFriends;
}
