/*
 * Builds the help screen, which shows the app version, the player's id and entries for policy
 * pages. It wires one shared click listener and one shared touch-effect listener onto the button
 * and the three row layouts. openPolicyPage is the step that follows a tap: it picks a page
 * address from the requested page kind and the app channel, hands it to AboutActivity2 under the
 * "url" extra and closes this screen.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.PlayerManager;
import com.lanveria.texaspoker.application.module.set.AboutActivity2;
import com.lanveria.texaspoker.application.utils.AppChannel;
import com.lanveria.texaspoker.base.common.TouchEffectListener;
import com.lanveria.texaspoker.base.config.AppVersionInfo;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.core.R;

public class HelpSecretActivity extends LanveriaActivity {

    ImageButton secretButton;

    RelativeLayout secretLayout4;

    RelativeLayout secretLayout2;

    RelativeLayout secretLayout3;

    private int uid;

    private SecretClickListener clickListener;

    private TextView userIdText;

    private TextView versionText;

    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_secret);
        this.secretButton = (ImageButton) findViewById(R.id.secret_btn);
        this.clickListener = new SecretClickListener(this);
        TouchEffectListener t = TouchEffectListener.getInstance();
        this.secretButton.setOnClickListener(this.clickListener);
        this.secretButton.setOnTouchListener(t);
        this.versionText = (TextView) findViewById(R.id.game_version);
        // The version name is formatted into the localized help_version string.
        this.versionText.setText(String.format(getString(R.string.help_version), AppVersionInfo.getVersionName()));
        this.userIdText = (TextView) findViewById(R.id.gamehelp_id);
        this.uid = PlayerManager.getInstance().getUid();
        // Ids of zero or below hide the id line with GONE, so it takes no space. Positive ids are
        // shown after the label and a full-width colon.
        if (this.uid > 0) {
            this.userIdText.setText(String.valueOf(getString(R.string.help_userid)) + "\uff1a" + this.uid);
        } else {
            this.userIdText.setVisibility(View.GONE);
        }
        this.secretLayout2 = (RelativeLayout) findViewById(R.id.help_secretRelativeLayout2);
        // Under the FB_TL login method the second row is hidden but still gets the listeners
        // below. GONE keeps it from being tapped.
        if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {
            this.secretLayout2.setVisibility(View.GONE);
        }
        this.secretLayout3 = (RelativeLayout) findViewById(R.id.help_secretRelativeLayout3);
        this.secretLayout4 = (RelativeLayout) findViewById(R.id.help_secretRelativeLayout4);
        this.secretLayout2.setOnClickListener(this.clickListener);
        this.secretLayout2.setOnTouchListener(t);
        this.secretLayout3.setOnClickListener(this.clickListener);
        this.secretLayout3.setOnTouchListener(t);
        this.secretLayout4.setOnClickListener(this.clickListener);
        this.secretLayout4.setOnTouchListener(t);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 1 opens the privacy policy, anything else the terms of service
    final void openPolicyPage(int i) {
        Intent intent = new Intent(this, AboutActivity2.class);
        // Channel 1 and channel 0 each have their own page for either kind, and every other
        // channel value falls to a shared page. For example, i = 2 with channel 0 opens the mobile
        // terms page.
        if (i == 1) {
            if (AppChannel.channelType == 1) {
                intent.putExtra("url", "http://www.cardgame.example/PrivacyPolicy1.html");
            } else if (AppChannel.channelType == 0) {
                intent.putExtra("url", "http://www.cardgame.example/mobile/PrivacyPolicy2.html");
            } else {
                intent.putExtra("url", "http://www.cardgame.example/information.html");
            }
        } else if (AppChannel.channelType == 1) {
            intent.putExtra("url", "http://www.cardgame.example/termsofservice1.html");
        } else if (AppChannel.channelType == 0) {
            intent.putExtra("url", "http://www.cardgame.example/mobile/termsofservice2.html");
        } else {
            intent.putExtra("url", "http://www.cardgame.example/termsofservice.html");
        }
        startActivity(intent);
        // Finishing here means that coming back from the page does not return to the help screen.
        finish();
    }
}
