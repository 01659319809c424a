/*
 * Decodes each file path of the imagePaths extra into an ImageView and pages through them with a
 * ViewPager. Tapping any image closes the screen.
 */
package com.lanveria.customer.service.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.ImageBrowserViewPagerAdapter;

import java.util.ArrayList;

/**
 * A tapped picture full screen; with several, swiping goes through them. A tap closes it.
 */
public class LanveriaImageBrowser extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanveria_kefu_image_browser);
		String[] paths = getIntent().getStringArrayExtra("imagePaths");
		ArrayList<ImageView> images = new ArrayList<>();
		// Without the extra, the pager gets an empty list and shows nothing.
		if (paths != null) {
			for (String path : paths) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// decodeFile returns null for a path it cannot read, which leaves that page blank.
				image.setImageBitmap(BitmapFactory.decodeFile(path));
				image.setOnClickListener(v -> finish());
				images.add(image);
			}
		}
		((ViewPager) findViewById(R.id.pager_image_browser)).setAdapter(new ImageBrowserViewPagerAdapter(images));
	}
}
