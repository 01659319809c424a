/*
 * Shows the game's settings screen and keeps its controls in step with stored preferences, server
 * flags and the device's music stream. onCreate gets the audio manager. initViews then finds the
 * controls and hides rows by login method, coin balance and server flags. bindListeners attaches
 * one listener object per control, each given this activity so it can call back into helpers such
 * as submitSettings, openPolicyPage and restoreVolume. loadSettings then copies SettingStore,
 * UserConfig and system values into the controls. Hardware volume keys are also intercepted so the
 * volume bar, the stored "volume" value and the silence switch follow the stream.
 */
package com.lanveria.texaspoker.application.module.set;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.UserData;
import com.lanveria.texaspoker.application.module.sound.SoundDownloadState;
import com.lanveria.texaspoker.application.module.sound.SoundDownloader;
import com.lanveria.texaspoker.application.module.sound.SoundPackManager;
import com.lanveria.texaspoker.application.utils.LanguageUtils;
import com.lanveria.texaspoker.base.async.AsyncTaskRunner;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.common.SlipButton;
import com.lanveria.texaspoker.base.common.boyaatouch;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.SettingStore;
import com.lanveria.texaspoker.base.config.UserConfig;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends LanveriaActivity {
	/**
	 * Despite its name, this bar drives screen brightness: its progress is system brightness minus
	 * minBrightness, in the range 0 to maxSoundProgress.
	 */
	SeekBar soundSeekBar;
	SeekBar volumeSeekBar;
	SlipButton sdmsButton, zdCheckbox, silenceCheckbox, settlementButton, localizeButton, automaticSatdownButton;
	SlipButton cardTypeButton, pcLoginBanButton, pushButton, soundCheckbox;
	Button soundDownloadButton;
	private RelativeLayout downLay9Layout, languageLayout;
	private ImageView closeButton, soundDownloadTips;
	RelativeLayout resultLayout;
	boolean hasLoaded = true;
	WindowManager.LayoutParams windowParams;
	/**
	 * With minBrightness at 55, a maximum of 200 lets the brightness bar span system values 55
	 * through 255.
	 */
	int maxSoundProgress = 200;
	int minBrightness = 55;
	int currentBrightness;
	private boolean sdmsEnabled = true;
	public boolean zdEnabled = true;;
	public boolean silenceEnabled = true;
	public boolean automaticSatdownEnabled = true;
	public boolean pcLoginBanEnabled = false;
	public boolean soundEnabled = true;
	public boolean pushEnabled = true;
	/**
	 * Set in initViews and read in bindListeners, so initViews must run first.
	 */
	private boolean hasNoCoins = false;
	private boolean gameResultTip = true;
	private boolean localizeTip = true;
	private boolean openCardTypeTip = true;
	AudioManager audioManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gamesettingactivity);

		MobclickAgent.onEvent(this, "hall_setting", "大厅-进入设置");
		// Makes the hardware volume keys act on the music stream, the same stream the volume bar
		// and onKeyDown use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must be fetched before initViews, which reads the stream's maximum volume to size the
		// volume bar.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		windowParams = getWindow().getAttributes();

		initViews();

		// Order matters: bindListeners needs the views and hasNoCoins from initViews, and
		// loadSettings fills controls that already have listeners.
		bindListeners();
		loadSettings();
	}

	private void bindListeners() {
		soundDownloadButton.setOnClickListener(new SoundDownloadClickListener(this));

		closeButton.setOnTouchListener(boyaatouch.getViewTouchListener());
		closeButton.setOnClickListener(new CloseClickListener(this));
		languageLayout.setOnClickListener(new LanguageClickListener(this));

		soundSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		zdCheckbox.setOnCheckedListener(new ZdmsCheckedListener(this));

		silenceCheckbox.setOnCheckedListener(new SilenceCheckedListener(this));

		sdmsButton.setOnCheckedListener(new SdmsCheckedListener(this));

		automaticSatdownButton.setOnCheckedListener(new AutoSitDownCheckedListener(this));

		pcLoginBanButton.setOnCheckedListener(new PcLoginBanCheckedListener(this));

		pushButton.setOnCheckedListener(new PushCheckedListener(this));

		settlementButton.setOnCheckedListener(new GameResultCheckedListener(this));

		localizeButton.setOnCheckedListener(new LocalizeCheckedListener(this));

		cardTypeButton.setOnCheckedListener(new CardTypeCheckedListener(this));

		soundCheckbox.setOnCheckedListener(new SoundSwitchCheckedListener(this));

		findViewById(R.id.down_lay10).setOnClickListener(new PrivacyPolicyClickListener(this));

		findViewById(R.id.down_lay11).setOnClickListener(new TermsClickListener(this));

		// The extra terms row is made visible only for FB_TL; for other methods it keeps its
		// layout visibility and gets no listener.
		if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {
			findViewById(R.id.down_lay12).setVisibility(View.VISIBLE);
			findViewById(R.id.down_lay12).setOnClickListener(new ExtraTermsClickListener(this));
		}

		// The downLay9 row is clickable only for FANTI users whose coins are above zero; every
		// other case hides it.
		if (LanveriaApp.getLoginMethod() == LoginMethod.FANTI && !hasNoCoins) {
			downLay9Layout.setOnClickListener(new DownLay9ClickListener(this));
			downLay9Layout.setOnTouchListener(boyaatouch.getViewTouchListener());
		} else {
			downLay9Layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the notify_php request through AsyncTaskRunner; the finish flag is passed on to
	 * SyncCallback, which acts on it after the request.
	 */
	final void submitSettings(boolean finish) {
		AsyncTaskRunner.execute(this, LanveriaApp.getApplication().getString(R.string.notify_php), false, new SyncCallback(this, finish));
	}

	final void setPcLoginBanChecked(boolean isChecked) {
		pcLoginBanButton.setChecked(isChecked);
	}

	/**
	 * Index 1 opens the privacy page, 2 the terms page and 3 the extra terms page in
	 * AboutActivity2. The "url" extra is chosen by login method and, for FANTI, by
	 * LanguageUtils.languageType 0 to 2. A FANTI languageType outside 0 to 2, or index 3 under any
	 * method but FB_TL, puts no url, yet the activity still starts. This screen finishes right
	 * after.
	 */
	final void openPolicyPage(int index) {
		Intent intent = new Intent(this, AboutActivity2.class);
		if (index == 1) {
			if (LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
				intent.putExtra("url", "http://www.cardroom.example/PrivacyPolicy1.html");
			} else if (LanveriaApp.getLoginMethod() == LoginMethod.FANTI) {
				if (LanguageUtils.languageType == 0) {
					intent.putExtra("url", "http://www.cardroom.example/mobile/PrivacyPolicy2.html");
				} else if (LanguageUtils.languageType == 1) {
					intent.putExtra("url", "http://www.cardroom.example/PrivacyPolicy1.html");
				} else if (LanguageUtils.languageType == 2) {
					intent.putExtra("url", "http://www.cardroom.example/information.html");
				}
			} else {
				intent.putExtra("url", "http://www.cardroom.example/mobile/tl/tl1.html");
			}
		} else if (index == 2) {
			if (LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
				intent.putExtra("url", "http://www.cardroom.example/termsofservice1.html");
			} else if (LanveriaApp.getLoginMethod() == LoginMethod.FANTI) {
				if (LanguageUtils.languageType == 0) {
					intent.putExtra("url", "http://www.cardroom.example/mobile/termsofservice2.html");
				} else if (LanguageUtils.languageType == 1) {
					intent.putExtra("url", "http://www.cardroom.example/termsofservice1.html");
				} else if (LanguageUtils.languageType == 2) {
					intent.putExtra("url", "http://www.cardroom.example/termsofservice.html");
				}
			} else {
				intent.putExtra("url", "http://www.cardroom.example/mobile/tl/tl2.html");
			}
		} else if (index == 3) {
			if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {
				intent.putExtra("url", "http://www.cardroom.example/mobile/tl/tl3.html");
			}
		}
		startActivity(intent);
		SetActivity.this.finish();
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.setting_close);
		soundSeekBar = (SeekBar) findViewById(R.id.seekbar_yx);
		soundSeekBar.setMax(maxSoundProgress);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekbar_volume);
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		sdmsButton = (SlipButton) findViewById(R.id.sdmsButton);
		zdCheckbox = (SlipButton) findViewById(R.id.zd_checkbox);
		silenceCheckbox = (SlipButton) findViewById(R.id.silence_checkbox);
		automaticSatdownButton = (SlipButton) findViewById(R.id.automaticsatdownButton);
		pushButton = (SlipButton) findViewById(R.id.tuisongButton);
		pcLoginBanButton = (SlipButton) findViewById(R.id.pc_login_ban_Button);
		soundCheckbox = (SlipButton) findViewById(R.id.sound_checkbox);

		// A lock flag of 1 gives the PC-login switch its locked look.
		if ((UserConfig.getInstance().getPcLoginLockFlag() == 1)) {
			pcLoginBanButton.useLockedThumb();
		}

		languageLayout = (RelativeLayout) findViewById(R.id.language_lay);
		resultLayout = (RelativeLayout) findViewById(R.id.lay0);

		settlementButton = (SlipButton) findViewById(R.id.jiesuanButton);
		localizeButton = (SlipButton) findViewById(R.id.localizeButton);
		cardTypeButton = (SlipButton) findViewById(R.id.paixingButton);
		soundDownloadButton = (Button) findViewById(R.id.sound_download_btn);
		soundDownloadTips = (ImageView) findViewById(R.id.sound_download_tips);
		// Rows down_lay8 and down_lay5 stay visible only for FANTI and SINA logins.
		if (LoginMethod.FANTI != LanveriaApp.getLoginMethod() && LoginMethod.SINA != LanveriaApp.getLoginMethod()) {
			findViewById(R.id.down_lay8).setVisibility(View.GONE);
			findViewById(R.id.down_lay5).setVisibility(View.GONE);
		}

		downLay9Layout = (RelativeLayout) findViewById(R.id.down_lay9);

		// A balance of zero or below hides the game-result row whatever the server's result switch
		// says; it also keeps downLay9 hidden in bindListeners.
		hasNoCoins = UserData.getInstance().getCoins() <= 0;
		if (hasNoCoins || UserConfig.getInstance().getResultSwitch() == 0) {
			resultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.VISIBLE);
		}
		if (LoginMethod.FANTI != LanveriaApp.getLoginMethod()) {
			languageLayout.setVisibility(View.GONE);
			downLay9Layout.setVisibility(View.GONE);
		}

		if (SoundPackManager.getInstance().hasUpdateTips()) {
			soundDownloadTips.setVisibility(View.VISIBLE);
			// The latest pack version is stored under "sound_update_tips_version" whenever the tip
			// is shown.
			SettingStore.putString("sound_update_tips_version", SoundPackManager.getInstance().getLatestVersion());
		}

		// During a download the downloader takes over the button to show progress. Otherwise the
		// label is update when a local pack exists, else download.
		if (SoundDownloadState.currentState == SoundDownloadState.DOWNLOADING) {
			SoundDownloader.getInstance().bindProgressButton(soundDownloadButton);
		} else {
			if (SoundPackManager.getInstance().hasLocalPack()) {
				soundDownloadButton.setText(getString(R.string.update));
			} else {
				soundDownloadButton.setText(getString(R.string.download_text));
			}
		}

	}

	final int getMusicVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Puts the stored "volume" back on the music stream, or 0 if none was stored; FLAG_PLAY_SOUND
	 * makes the system play a feedback tone.
	 */
	final void restoreVolume() {
		int volume = SettingStore.getInt("volume", 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Read before the key changes the stream, so the step is applied by hand: at volume 3,
		// volume-up sets the bar to 4. Values past either end are clamped by SeekBar.
		int volume = getMusicVolume();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			volume++;
			volumeSeekBar.setProgress(volume);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volume--;
			volumeSeekBar.setProgress(volume);
			break;

		default:
			break;
		}
		// Runs for every key, not just volume keys, storing whatever the bar shows.
		SettingStore.putInt("volume", volumeSeekBar.getProgress());
		// Any computed volume above zero turns silence off in both the switch and "jyms". Pressing
		// down at 1 gives 0 and leaves silence unchanged.
		if (volume > 0) {
			silenceCheckbox.setChecked(false);
			SettingStore.putBoolean("jyms", false);
		}

		// Passing the event on lets the system change the real stream volume.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes the value to system settings and notifies observers of the brightness URI. The mode
	 * is set to 1 before the write and 0 after, so it ends in manual mode.
	 */
	public void setScreenBrightness(ContentResolver cr, int value) {
		setAutoBrightnessMode();
		Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
		android.provider.Settings.System.putInt(cr, "screen_brightness", value);
		cr.notifyChange(uri, null);
		setManualBrightnessMode();
	}

	/**
	 * In system settings, brightness mode 0 is manual.
	 */
	public void setManualBrightnessMode() {
		android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness_mode", 0);
	}

	/**
	 * Brightness mode 1 is automatic.
	 */
	public void setAutoBrightnessMode() {
		android.provider.Settings.System.putInt(getContentResolver(), "screen_brightness_mode", 1);
	}

	/**
	 * Raises low system brightness to minBrightness, so 40 becomes 55 and the bar shows 0. If the
	 * setting is missing it returns 0, which the bar also clamps to 0.
	 */
	public int getScreenBrightness() {
		ContentResolver cr = getContentResolver();
		int value = 0;
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
			if (value < minBrightness) {
				value = minBrightness;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	protected void loadSettings() {
		// Each key has its own default when never stored: sdms and jyms start off, most others on,
		// and the localize tip uses SettingStore.defaultLocalizeTip.
		sdmsEnabled = SettingStore.getBoolean("sdms", false);
		zdEnabled = SettingStore.getBoolean("zdms", true);
		silenceEnabled = SettingStore.getBoolean("jyms", false);
		automaticSatdownEnabled = SettingStore.getBoolean("automatic", true);
		pushEnabled = SettingStore.getBoolean("autotuisong", true);
		gameResultTip = SettingStore.getBoolean("gameresulttip", true);
		localizeTip = SettingStore.getBoolean("gamelocalzetip", SettingStore.defaultLocalizeTip);
		openCardTypeTip = SettingStore.getBoolean("opencardtype", true);
		soundEnabled = SettingStore.getBoolean("sound_switch", true);

		// The PC-login ban comes from UserConfig rather than SettingStore.
		pcLoginBanEnabled = UserConfig.getInstance().isPcLoginBanned();

		// The brightness bar starts at minBrightness
		soundSeekBar.setProgress(getScreenBrightness() - minBrightness);
		Logger.debug(this, "SetActivity music:" + getMusicVolume());
		volumeSeekBar.setProgress(getMusicVolume());
		sdmsButton.setChecked(sdmsEnabled);
		zdCheckbox.setChecked(zdEnabled);
		silenceCheckbox.setChecked(silenceEnabled);
		pushButton.setChecked(pushEnabled);

		automaticSatdownButton.setChecked(automaticSatdownEnabled);
		settlementButton.setChecked(gameResultTip);
		localizeButton.setChecked(localizeTip);
		cardTypeButton.setChecked(openCardTypeTip);
		pcLoginBanButton.setChecked(pcLoginBanEnabled);
		soundCheckbox.setChecked(soundEnabled);
		// The download button looks active only while the sound switch is on.
		setDownloadButtonEnabled(soundEnabled);
	}

	/**
	 * Changes only the background and the press-feedback listener; the click listener set in
	 * bindListeners stays attached either way.
	 */
	public void setDownloadButtonEnabled(boolean enable) {
		if (enable) {
			soundDownloadButton.setBackgroundResource(R.drawable.green_btn);
			soundDownloadButton.setOnTouchListener(boyaatouch.getButtonTouchListener());
		} else {
			soundDownloadButton.setBackgroundResource(R.drawable.standard_buy_gray_btn);
			soundDownloadButton.setOnTouchListener(null);
		}
	}
}
