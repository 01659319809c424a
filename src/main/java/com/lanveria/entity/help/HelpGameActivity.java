/*
 * Shows the game help page, whose only wired control is a back button that sends taps to a
 * HelpGameClickListener and press feedback to a ButtonTouchEffect.
 */
package com.lanveria.entity.help;

import android.os.Bundle;
import android.widget.ImageButton;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.ButtonTouchEffect;

/**
 * 游戏帮助主页面
 */
public class HelpGameActivity extends LanveriaActivity {

	private HelpGameClickListener clickListener;

	ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_game_layout);

		// The lookup works only after setContentView above has installed the layout.
		backButton = (ImageButton) findViewById(R.id.backButton_help_game);
		clickListener = new HelpGameClickListener(this);
		
		ButtonTouchEffect buttonTouchEffect = new ButtonTouchEffect();
		backButton.setOnClickListener(clickListener);
		backButton.setOnTouchListener(buttonTouchEffect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
