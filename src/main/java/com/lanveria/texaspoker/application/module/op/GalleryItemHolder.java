package com.lanveria.texaspoker.application.module.op;

import android.widget.ImageView;

/**
 * View holder of one opening gallery picture.
 */
class GalleryItemHolder {
	ImageView imageView;
}
