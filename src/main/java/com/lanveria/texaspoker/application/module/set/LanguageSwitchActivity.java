/*
 * Screen for choosing among three languages stored as PolicyRegion.languageType, where 0 maps to
 * traditional Chinese, 1 to simplified Chinese and 2 to English. updateSelection resets all three
 * rows to the unselected colour with hidden checkmarks, then marks the row for the current value.
 * onCreate finds the views, marks the current language and gives the three rows and the back row
 * one shared MessageClickListener. switchLanguage applies the new locale, saves and publishes the
 * choice, refreshes dependent caches and relabels the screen. back returns to SetActivity.
 */
package com.lanveria.texaspoker.application.module.set;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.module.chgdealer.DealerConfig;
import com.lanveria.texaspoker.application.utils.PolicyRegion;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.common.ViewHelper;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.PhpApi;
import com.lanveria.texaspoker.core.R;

import java.util.Locale;

/**
 * 语言切换
 */
public class LanguageSwitchActivity extends LanveriaActivity {

	private ViewGroup fantiLayout;
	private ViewGroup jiantiLayout;
	private ViewGroup enLayout;
	private ViewGroup backLayout;
	private TextView fantiText;
	private TextView jiantiText;
	private TextView enText;
	private ImageView fantiCheck;
	private ImageView jiantiCheck;
	private ImageView enCheck;

	private void selectItem(TextView select, ImageView gou) {
		select.setTextColor(Color.parseColor("#399710"));
		gou.setVisibility(View.VISIBLE);
	}
	private void updateSelection() {
		// Every row is cleared first, so exactly one is marked afterwards; a value outside 0 to 2
		// leaves none marked.
		fantiText.setTextColor(Color.parseColor("#a09f9f"));
		jiantiText.setTextColor(Color.parseColor("#a09f9f"));
		enText.setTextColor(Color.parseColor("#a09f9f"));
		fantiCheck.setVisibility(View.GONE);
		jiantiCheck.setVisibility(View.GONE);
		enCheck.setVisibility(View.GONE);
		switch (PolicyRegion.languageType) {
		case 0:
			selectItem(fantiText, fantiCheck);
			break;
		case 1:
			selectItem(jiantiText, jiantiCheck);
			break;
		case 2:
			selectItem(enText, enCheck);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_switch_layout);
		ViewHelper.getInstance().init();
		fantiLayout = (ViewGroup) findViewById(R.id.language_fanti);
		jiantiLayout = (ViewGroup) findViewById(R.id.language_jianti);
		enLayout = (ViewGroup) findViewById(R.id.language_en);
		fantiText = (TextView) findViewById(R.id.fanti_text);
		jiantiText = (TextView) findViewById(R.id.jianti_text);
		enText = (TextView) findViewById(R.id.en_text);
		fantiCheck = (ImageView) findViewById(R.id.fanti_gou);
		jiantiCheck = (ImageView) findViewById(R.id.jianti_gou);
		enCheck = (ImageView) findViewById(R.id.en_gou);
		backLayout = (ViewGroup) findViewById(R.id.language_switch_back);
		// The views must be assigned above before updateSelection and bindListeners use them.
		updateSelection();
		bindListeners();
	}

	private void bindListeners() {
		MessageClickListener listener = new MessageClickListener(this);
		fantiLayout.setOnClickListener(listener);
		jiantiLayout.setOnClickListener(listener);
		enLayout.setOnClickListener(listener);
		backLayout.setOnClickListener(listener);
		backLayout.setOnTouchListener(TouchFeedback.getPressListener());
	}
	final void switchLanguage(int newLanguage) {
		// Choosing the current language does nothing.
		if (newLanguage != PolicyRegion.languageType) {
			Locale targetLocale;
			if (newLanguage == 2) {
				targetLocale = Locale.ENGLISH;
			} else if (newLanguage == 1) {
				targetLocale = Locale.SIMPLIFIED_CHINESE;
			} else {
				targetLocale = Locale.TRADITIONAL_CHINESE;
			}

			Resources resources = getResources();// 获得res资源对象
			Configuration config = resources.getConfiguration();// 获得设置对象
			// The locale is written into the activity's Resources before the texts below are
			// reloaded, so the R.string lookups resolve in the new language.
			config.locale = targetLocale;
			resources.updateConfiguration(config,
					resources.getDisplayMetrics());// 保存设置

			// Persists the choice under game_language_type_record through ImageLoader.
			ImageLoader.putInt("game_language_type_record", newLanguage);

			// Set before the calls that follow; updateSelection at the end reads it to mark the
			// new row.
			PolicyRegion.languageType = newLanguage;
			PolicyRegion.applyLanguage();
			LanveriaApp.getApplication().clearLanguageCache();

			PhpApi.refreshLanguage();

			// Only the title and the back label are reset here from the updated resources.
			TextView title = (TextView) findViewById(R.id.change_title);
			title.setText(R.string.language_switch);
			TextView backText = (TextView) findViewById(R.id.back_text);
			backText.setText(R.string.language_switch_back);
			DealerConfig.reload();
			updateSelection();
		}
	}
	@Override
	public void back() {
		startActivity(new Intent(this, SetActivity.class));
		finish();
	}
}
