/*
 * Shows a player's statistics: round count, win rate, most win and up to five best cards.
 * Construction inflates the layout, initUI looks up every widget, and bindData fills them from the
 * entry. bindData then starts an async dialog run with a callback holding this view.
 * fetchStatistics makes a blocking Misc.getUserField request for the entry's uid, and on success
 * stores inGameRate and raiseRate in static fields shared by all instances.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpRequest;
import com.lanveria.texaspoker.base.php.PhpResponse;
import com.lanveria.texaspoker.core.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class UserStatisticView extends RelativeLayout {
    RoomActivity roomActivity;
    private MttRankEntry userData;

    public UserStatisticView(RoomActivity context, MttRankEntry userData) {
        super(context);
        this.roomActivity = context;
        this.userData = userData;

        init();
    }

    private void getPhpUserInfo() {
        // The StatisticsCallback receives this view, so the work it runs can reach this instance.
        AsyncDialogRunner.run(roomActivity, "", false, new StatisticsCallback(this));
    }
    
    /**
     * Being static, these keep the values from the last successful fetch across instances and
     * players; they are empty until one succeeds.
     */
    static String inGameRateValue = "";
    static String raiseRateValue = "";

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_info_statistic, this);
        initUI();
        bindData();
    }

    public void fetchStatistics(PhpResponse response, PhpRequest request) {
        // A TreeMap keeps the request parameters sorted by key.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("uid", userData.getUid());
        params.put("fields", new int[] {0, 24576});
        PhpRequest makeStatisticsRequest = new PhpRequest();
        makeStatisticsRequest.setMode(0);
        // execute fills the response passed in, so its code and body are read right after; 10000
        // is the limit passed to the request.
        makeStatisticsRequest.execute(response, "Misc.getUserField", params, 10000);
        // Only code 0 with a "ret" object whose result is "1" updates the rates; any other outcome
        // keeps the previous values.
        if (response.code == 0) {
            JSONObject result = JsonUtil.getJsonObject(response.body, "ret");
            if (result != null) {
                String successMark = JsonUtil.getString(result, "result", "0");
                if (successMark.equals("1")) {
                    String inGameRate = JsonUtil.getString(result, "inGameRate", "");
                    String raiseRate = JsonUtil.getString(result, "raiseRate", "");
                    inGameRateValue = inGameRate;
                    raiseRateValue = raiseRate;
                }
            }
        }
    }

    private TextView roundCountView, winRateView, mostWinView, mostCardView, fanqianRateView, enterRateView;
    TextView enterRateLabel;
    TextView fanqianRateLabel;
    private ImageView[] bestCardImages = null;
    private TextView[] bestCardValues = null;

    public void initUI() {
        roundCountView = (TextView) findViewById(R.id.paiju_value);
        winRateView = (TextView) findViewById(R.id.shenglv_value);
        mostWinView = (TextView) findViewById(R.id.most_win_value);
        enterRateView = (TextView) findViewById(R.id.ruju_lv_value);
        fanqianRateView = (TextView) findViewById(R.id.fanqian_lv_value);

        // Five slots, one per best-card image and value id in the layout.
        bestCardImages = new ImageView[5];
        bestCardValues = new TextView[5];
        bestCardImages[0] = (ImageView) findViewById(R.id.bestcards1);
        bestCardValues[0] = (TextView) findViewById(R.id.bestcardvalue1);
        bestCardImages[1] = (ImageView) findViewById(R.id.bestcards2);
        bestCardValues[1] = (TextView) findViewById(R.id.bestcardvalue2);
        bestCardImages[2] = (ImageView) findViewById(R.id.bestcards3);
        bestCardValues[2] = (TextView) findViewById(R.id.bestcardvalue3);
        bestCardImages[3] = (ImageView) findViewById(R.id.bestcards4);
        bestCardValues[3] = (TextView) findViewById(R.id.bestcardvalue4);
        bestCardImages[4] = (ImageView) findViewById(R.id.bestcards5);
        bestCardValues[4] = (TextView) findViewById(R.id.bestcardvalue5);

        mostCardView = (TextView) findViewById(R.id.most_card_value);

        enterRateLabel = (TextView) findViewById(R.id.ruju_lv_value);
        fanqianRateLabel = (TextView) findViewById(R.id.fanqian_lv_value);
    }

    private double valueOne = 0d, valueTwo = 0d, valueThree = 0d, valueFour = 0d, valueFive = -1d, valueSix = -1d;

    public void bindData() {
        // "#" in the user_ju string is replaced by the count, e.g. 42 gives the text with "42"; a
        // negative count shows 0.
        if (userData.getRoundCount() < 0) {
            roundCountView.setText(roomActivity.getString(R.string.user_ju).replace("#", "0"));
        } else {
            roundCountView.setText(roomActivity.getString(R.string.user_ju).replace("#", userData.getRoundCount() + ""));
        }

        winRateView.setText(userData.getWinRate());
        mostWinView.setText(userData.getMostWin());

        // The index walks the five-slot arrays, so getBestCards must hold at most five values;
        // fewer leave the later slots as the layout defines them.
        if (userData.getBestCards().length > 0) {
            int index = 0;
            for (int card : userData.getBestCards()) {
                bestCardImages[index].setImageDrawable(UiHelper.getCardImage(card));
                bestCardValues[index].setText(UiHelper.getCardName(card));
                index++;
            }
            mostCardView.setVisibility(GONE);
        } else {
            // With no best cards, the play-to-have prompt is shown and all five card slots are
            // hidden.
            mostCardView.setVisibility(VISIBLE);
            String msg = LanveriaApp.getApplication().getString(R.string.userinfo_playtohave);
            mostCardView.setText(msg);

            for (int i = 0; i < bestCardImages.length; i++) {
                bestCardImages[i].setVisibility(GONE);
                bestCardValues[i].setVisibility(GONE);
            }
        }

        // The remote fetch starts only after the local fields are bound, so entry data appears
        // without waiting for the network.
        getPhpUserInfo();
    }
}
