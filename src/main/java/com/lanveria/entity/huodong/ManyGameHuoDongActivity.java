/*
 * Shows up to four activity tabs, loaded by huodongManager in onCreate and reported through
 * InithuodongDataCallBack. setValues(index) copies the chosen entry into fields, fills the tabs,
 * and fills either the detail panel or the promotion list. It also starts downloads for uncached
 * images, whose callbacks finish in setHuoDongImage and setHuoDongTag. A tab tap goes through
 * setHuodongButton, which for ordinary activities refreshes reward data on a worker thread before
 * calling setValues and sliding the marker. The claim button opens the wheel popup, opens the
 * questionnaire, or requests the reward, depending on isLottery and actType.
 */
package com.lanveria.entity.huodong;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.Logger;
import com.lanveria.common.TextViewHelper;
import com.lanveria.common.ThreadTask;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.PhpRequest;
import com.lanveria.php.PhpResponse;
import com.solratro.ForcePushLateTask;
import com.solratro.QuestionnaireWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class ManyGameHuoDongActivity extends LanveriaActivity implements View.OnClickListener {

    private TextView huodongTitle;
    private TextView huodongTime;
    private TextView huodongContext;

    /**
     * The promotion list and its container jiaochatuiguang are shown only for the entry whose id
     * is "mianfei".
     */
    ListView listView;
    RelativeLayout jiaochatuiguang;

    /**
     * MyListViewAdapter reads this by position. It is replaced by setDataList or by
     * setHuodongButton's worker thread.
     */
    List<PromoCmdSender.Ad> dataList = new ArrayList<PromoCmdSender.Ad>();
    private ImageView huodongImage;

    /**
     * Id of the selected entry, set by setValues and sent with reward and questionnaire requests.
     */
    String huodongId;
    /**
     * The claim button's visibility, enabled state and background follow the manager's
     * iscangetreward value.
     */
    Button immediateGet;

    private ImageView huodong1;
    private ImageView huodong2;
    private ImageView huodong3;
    private ImageView huodong4;
    private ImageView huodongclose;

    private TextView notOpen1;
    private TextView notOpen2;
    private TextView notOpen3;
    private TextView notOpen4;

    private TextView huodongTimeTitle;
    private TextView game_huodong_ceter;

    private ImageView anim_huodong;
    private Animation anim;
    /**
     * Counts finished tab-image downloads; setHuoDongTag compares it with the number of
     * downloads started.
     */
    private int index = 0;
    // Counts tab-image downloads started by setValues.
    private int tagDownloads = 0;

    /**
     * Distance between tabs used to place the marker: tab n's target is n times this value.
     */
    private float divideScreenWith;

    /**
     * Loads the activity data and images and parses reward replies. The inner callbacks and the
     * adapter reach it through this field.
     */
    ManyHuoDongManager huodongManager;
    /**
     * The four tab views and their matching "not open" labels, in tab order, so index i addresses
     * the same tab in both lists and in listNumber.
     */
    private List listhuodong;
    private List listNotOpen;

    private ProgressBar huodong_image_loading;

    /**
     * Popup ids for openPopupWindow. Errors use 1 and huodongRewardCallBack's notice uses 2; the
     * wheel uses 110 and the questionnaire uses 120.
     */
    private final int POPUPALERT = 1;
    private final int POPUPREWARD = 2;

    /**
     * Current x target of the tab marker. romveAnimation starts from here, and callers store the
     * new target after each slide.
     */
    float mobileCoordinates = 0;
    /**
     * Entries from the manager, read again on each setValues call. Tabs past its size are disabled
     * by setTagImage.
     */
    private List listNumber;
    int isLottery;
    int actType;
    String zhuanpanImg;

    private final int POPUPZHUANPAN = 110;

    private final int POPUPQUESTIONNAIRE = 120;

    /**
     * Questions for the selected entry. A questionnaire popup opens only when this is non-null.
     */
    LinkedHashMap questionnaireMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903108);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        divideScreenWith = DimenUtil.scaleWidth(195);

        huodongManager = new ManyHuoDongManager(this);

        // Views and listeners are ready before the load starts, so the load callback can fill them
        // in.
        findViews();
        setListener();

        huodongManager.inithuodongData(new ManyGameHuoDongActivity$InithuodongDataCallBack(this));

    }

    private void findViews() {

        game_huodong_ceter = (TextView) findViewById(2131493391);
        TextViewHelper.applyStyle(game_huodong_ceter);
        huodongTitle = (TextView) findViewById(2131493399);
        huodongTimeTitle = (TextView) findViewById(2131493396);
        huodongTime = (TextView) findViewById(2131493397);
        huodongContext = (TextView) findViewById(2131493400);
        immediateGet = (Button) findViewById(2131493402);

        huodongImage = (ImageView) findViewById(2131493393);

        huodong_image_loading = (ProgressBar) findViewById(2131493395);
        huodong1 = (ImageView) findViewById(2131493408);

        huodong2 = (ImageView) findViewById(2131493410);
        huodong3 = (ImageView) findViewById(2131493412);
        huodong4 = (ImageView) findViewById(2131493414);

        notOpen1 = (TextView) findViewById(2131493409);
        notOpen2 = (TextView) findViewById(2131493411);

        notOpen3 = (TextView) findViewById(2131493413);
        notOpen4 = (TextView) findViewById(2131493415);

        huodongclose = (ImageView) findViewById(2131493392);

        anim_huodong = (ImageView) findViewById(2131493406);

        jiaochatuiguang = (RelativeLayout) findViewById(2131493403);

        listView = (ListView) findViewById(2131493404);
        // The promotion list stays hidden until an entry with id "mianfei" is selected.
        jiaochatuiguang.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        // Tabs and labels go into parallel lists, so one index reaches the same tab in both.
        ImageView[] array = new ImageView[]{huodong1, huodong2, huodong3,
                huodong4};

        TextView[] array1 = new TextView[]{notOpen1, notOpen2, notOpen3,
                notOpen4};
        listhuodong = new ArrayList();
        listNotOpen = new ArrayList();

        for (int i = 0; i < array.length; i++) {
            listhuodong.add(array[i]);
            listNotOpen.add(array1[i]);
        }

    }

    // Slides the tab marker from the current position to the given one.
    final void romveAnimation(float mobileCoordinates) {
        // The slide goes from the stored x to the new x, relative to the marker's laid-out
        // position, and y does not change.
        anim = new TranslateAnimation(this.mobileCoordinates, mobileCoordinates, 0f,
                0f);
        anim.setDuration(400);
        // fillAfter keeps the marker at the end position once the 400 ms slide is over. Without
        // it, the view would jump back to its starting point.
        anim.setFillAfter(true);
        anim_huodong.startAnimation(anim);

    }

    /**
     * Runs after the main image download succeeds. It hides the spinner and shows the manager's
     * bitmap, or the default image when the manager has none.
     */
    final void setHuoDongImage() {
        huodong_image_loading.setVisibility(View.GONE);

        if (huodongManager.gethuodongimage() == null) {
            huodongImage.setImageResource(2130838191);
        } else {
            huodongImage.setImageBitmap(huodongManager.gethuodongimage());

        }

    }

    final void setHuoDongTag() {
        huodong_image_loading.setVisibility(View.GONE);

        // Here index is the field, the count of finished downloads.
        index++;
        Logger.e(this, "setHuoDongTag index:" + index);

        // Tab images are applied only once every pending download has finished.
        if (tagDownloads > index) {
            return;
        }

        // Applies each tab's bitmap from the manager's map, keyed by tabImg. Tabs with no entry in
        // the map keep what setValues gave them. Example: three cache misses set tagDownloads to
        // 3, so finishes 1 and 2 return early and finish 3 applies the images.
        for (int i = 0; i < listNumber.size(); i++) {
            Logger.e(this, "setHuoDongTag i:" + i + " tabImg:"
                    + ((Huodong) listNumber.get(i)).tabImg);
            if (huodongManager.getMap().get(
                    ((Huodong) listNumber.get(i)).tabImg) != null) {
                ((ImageView) listhuodong.get(i)).setImageBitmap((Bitmap) huodongManager
                        .getMap().get(((Huodong) listNumber.get(i)).tabImg));

            }
        }

    }


    /**
     * Here index is the parameter, the entry to show, and it hides the download counter field of
     * the same name.
     */
    final void setValues(int index) {

        // Read again on each call, so a tab switch sees the latest entries from the manager.
        listNumber = huodongManager.getHuodonglist();

        if (listNumber == null || listNumber.size() == 0) {
            return;
        }
        if (listNumber.size() >= 1) {
            // These fields describe the selected entry, and onClick and the popups read them
            // later.
            huodongId = ((Huodong) listNumber.get(index)).huodongId;
            isLottery = ((Huodong) listNumber.get(index)).isLottery;
            actType = ((Huodong) listNumber.get(index)).actType;
            questionnaireMap = ((Huodong) listNumber.get(index)).questionnaireMap;
            zhuanpanImg = ((Huodong) listNumber.get(index)).zhuanpanImg;

            anim_huodong.setVisibility(View.VISIBLE);

            // At most four tabs are filled, and entries past the fourth get no tab. Each tab's
            // drawable is cleared first, so an old picture does not stay while its new image
            // downloads.
            for (int i = 0; i < listNumber.size(); i++) {
                if (i == 4) {
                    break;
                }
                ((ImageView) listhuodong.get(i)).setVisibility(View.VISIBLE);
                ((ImageView) listhuodong.get(i)).setImageDrawable(null);

                ((TextView) listNotOpen.get(i)).setVisibility(View.GONE);
                // The tab names "tag" and "mianfei" use a built-in drawable instead of a download.
                if (((Huodong) listNumber.get(i)).tabImg.equals("tag")) {
                    ((ImageView) listhuodong.get(i))
                            .setImageResource(2130838002);
                } else if (((Huodong) listNumber.get(i)).tabImg
                        .equals("mianfei")) {
                    ((ImageView) listhuodong.get(i))
                            .setImageResource(2130838002);
                } else {
                    Bitmap bitmap = BitmapLoader
                            .getCachedBitmap(((Huodong) listNumber.get(i)).tabImg);
                    if (bitmap != null) {
                        ((ImageView) listhuodong.get(i)).setImageBitmap(bitmap);
                    } else {
                        // Each cache miss starts one download, and each finished download
                        // advances the counter in setHuoDongTag.
                        tagDownloads++;
                        huodongManager.gethuodongTagData(
                                new InithuodongTagCallBack(),
                                ((Huodong) listNumber.get(i)).tabImg);
                    }
                }
            }

            // With one to three entries, the remaining tabs are shown as not open. With four or
            // more, all tabs stay as filled above.
            if (listNumber.size() == 1) {
                setTagImage(0);
            } else if (listNumber.size() == 2) {
                setTagImage(1);
            } else if (listNumber.size() == 3) {
                setTagImage(2);
            }

        }


        // An entry with id "mianfei" shows the promotion list instead of the details. A new
        // adapter is set only when promotion data is already loaded.
        if (((Huodong) listNumber.get(index)).huodongId.equals("mianfei")) {
            jiaochatuiguang.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (dataList != null && dataList.size() > 0) {
                listView.setAdapter(new ManyGameHuoDongActivity$MyListViewAdapter(this, this));
            }
        } else {

            jiaochatuiguang.setVisibility(View.GONE);

            huodongTitle.setText(((Huodong) listNumber.get(index)).huodongTitle);
            huodongTime.setText(((Huodong) listNumber.get(index)).huodongTime);
            // A "-" in the text becomes a line break: "a-b" splits into two parts and shows as two
            // lines. "a-" splits into a single part, because trailing empty parts are dropped, so
            // it shows unchanged.
            String[] content = ((Huodong) listNumber.get(index)).huodongContext
                    .split("-");

            if (content.length >= 2) {
                huodongContext.setText(((Huodong) listNumber.get(index)).huodongContext
                        .replace("-", "\n"));
            } else {
                huodongContext.setText(((Huodong) listNumber.get(index)).huodongContext);
            }
            huodongTimeTitle.setVisibility(View.VISIBLE);

            immediateGet.setText(((Huodong) listNumber.get(index)).butInfo);

            // Wheel and questionnaire entries always get an enabled button. Other entries follow
            // iscangetreward: 0 disables the button, 1 enables it and 2 hides it.
            if (isLottery == 1 || actType == 3) {
                immediateGet.setVisibility(View.VISIBLE);
                immediateGet.setEnabled(true);
                immediateGet
                        .setBackgroundResource(2130838000);

            } else {
                immediateGet.setVisibility(View.VISIBLE);
                if (huodongManager.getIscangetreward() == 0) {
                    immediateGet.setEnabled(false);
                    immediateGet
                            .setBackgroundResource(2130837999);
                } else if (huodongManager.getIscangetreward() == 2) {
                    immediateGet.setVisibility(View.GONE);
                } else if (huodongManager.getIscangetreward() == 1) {
                    immediateGet.setVisibility(View.VISIBLE);
                    immediateGet.setEnabled(true);
                    immediateGet
                            .setBackgroundResource(2130838000);
                }
            }

            Bitmap bitmap = null;
            // The URL "img" means no picture and uses the default image. Any other URL tries the
            // cache before downloading.
            if (((Huodong) listNumber.get(index)).huodongImageURL
                    .equals("img")) {

                huodongImage.setImageResource(2130838191);
            } else {
                bitmap = BitmapLoader
                        .getCachedBitmap(((Huodong) listNumber.get(index)).huodongImageURL);
                if (bitmap != null) {
                    huodongImage.setImageBitmap(bitmap);
                } else {
                    // The spinner stays until the download callback hides it.
                    huodong_image_loading.setVisibility(View.VISIBLE);
                    huodongManager.gethuodongImageData(
                            new InithuodongImageCallBack(), ((Huodong) listNumber.get(index)).huodongImageURL);
                }
            }

        }

    }

    // Marks the tabs after the last available activity as not open.
    private void setTagImage(int ii) {
        // ii is the index of the last filled tab. A value of 0 disables tabs 2 to 4, 1 disables
        // tabs 3 and 4, and 2 disables tab 4. Each disabled tab gets the placeholder image and a
        // visible label, and since disabled views get no clicks, onClick never reads past
        // listNumber's end through them.
        if (ii == 0) {
            huodong2.setVisibility(View.VISIBLE);
            huodong2.setImageResource(2130837518);
            huodong2.setEnabled(false);
            notOpen2.setVisibility(View.VISIBLE);
            huodong3.setVisibility(View.VISIBLE);

            huodong3.setImageResource(2130837518);
            notOpen3.setVisibility(View.VISIBLE);
            huodong3.setEnabled(false);
            huodong4.setVisibility(View.VISIBLE);
            huodong4.setImageResource(2130837518);
            notOpen4.setVisibility(View.VISIBLE);
            huodong4.setEnabled(false);

        } else if (ii == 1) {
            huodong3.setVisibility(View.VISIBLE);
            huodong3.setImageResource(2130837518);
            huodong3.setEnabled(false);
            notOpen3.setVisibility(View.VISIBLE);
            huodong4.setVisibility(View.VISIBLE);
            huodong4.setImageResource(2130837518);
            notOpen4.setVisibility(View.VISIBLE);
            huodong4.setEnabled(false);
        } else if (ii == 2) {
            huodong4.setVisibility(View.VISIBLE);
            huodong4.setImageResource(2130837518);
            huodong4.setEnabled(false);
            notOpen4.setVisibility(View.VISIBLE);
        }

    }

    private void setListener() {
        new ButtonTouchEffect();
        immediateGet.setOnClickListener(this);
        immediateGet.setOnTouchListener(new ButtonTouchEffect());
        // The four tabs, the claim button and the close image all share onClick.
        huodong1.setOnClickListener(this);
        huodong2.setOnClickListener(this);
        huodong3.setOnClickListener(this);
        huodong4.setOnClickListener(this);

        huodongclose.setOnClickListener(this);

        huodongclose.setOnTouchListener(ButtonTouchEffect.getInstance());

    }

    @Override
    public void onBackPressed() {
        // When the launching intent carries backToLastActivity set to true, the base class back()
        // runs. Otherwise the default back handling runs.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("backToLastActivity",
                false)) {
            super.back();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        // ClickGuard drops fast repeated taps before any branch runs.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        // isLottery 1 opens the wheel and actType 3 opens the questionnaire, each after a fresh
        // Act.getAward query. Anything else requests the reward directly. isLottery is checked
        // first, so an entry with both values goes to the wheel.
        if (v.equals(immediateGet)) {
            if (isLottery == 1) {
                setZhuanpanButton(huodongId, isLottery, true);

            } else if (actType == 3) {
                setZhuanpanButton(huodongId, isLottery, false);

            } else {
                huodongManager.gethuodongReWardData(new ManyGameHuoDongActivity$huodongRewardCallBack(this),
                        huodongId, isLottery, actType);
            }

        } else if (v.equals(huodong1)) {
            // Each tab passes its index, its entry and its marker target: 0 for tab 0,
            // divideScreenWith for tab 1, twice that for tab 2 and three times for tab 3.
            setHuodongButton(0, ((Huodong) listNumber.get(0)).huodongId, 0,
                    ((Huodong) listNumber.get(0)).isLottery,
                    ((Huodong) listNumber.get(0)).actType);

        } else if (v.equals(huodong2)) {
            setHuodongButton(1, ((Huodong) listNumber.get(1)).huodongId,
                    divideScreenWith, ((Huodong) listNumber.get(1)).isLottery,
                    ((Huodong) listNumber.get(1)).actType);

        } else if (v.equals(huodong3)) {
            setHuodongButton(2, ((Huodong) listNumber.get(2)).huodongId, 2
                            * divideScreenWith, ((Huodong) listNumber.get(2)).isLottery,
                    ((Huodong) listNumber.get(2)).actType);

        } else if (v.equals(huodong4)) {
            setHuodongButton(3, ((Huodong) listNumber.get(3)).huodongId, 3
                    * divideScreenWith, ((Huodong) listNumber.get(3)).isLottery,
                    ((Huodong) listNumber.get(3)).actType);


        } else if (v.equals(huodongclose)) {
            back();
        }

    }

    private void setHuodongButton(final int ii, final String huodongId,
                                  final float coord, final int isLottery, final int actType) {

        // Wheel and questionnaire entries switch at once with no request, since their data is
        // fetched when the claim button is pressed.
        if (isLottery == 1 || actType == 3) {
            setValues(ii);
            romveAnimation(coord);
            mobileCoordinates = coord;

            return;
        }

        DialogUtil.runWithProgress(ManyGameHuoDongActivity.this, getString(2131231762),
                false, new ThreadTask() {
            PhpResponse huodongRewardGet = new PhpResponse();
            PhpRequest huodongrewardpost = new PhpRequest();
            // The stored version is read when the task object is built, on the calling thread. It
            // is sent as aVersion only when it is not empty.
            String version = PreferenceUtils.getString( "huodong_version", "");

            public void onThreadRun() {
                // For "mianfei" the worker thread replaces dataList with the promotion list. Any
                // other id sends Act.getAward with isGetAward 0 and actVer 2.1, and the manager
                // parses the reply.
                if (huodongId.equals("mianfei")) {
                    dataList = PromoCmdSender.getAdList();
                } else {
                    TreeMap huodongrewardsub = new TreeMap();
                    huodongrewardsub.put("actID", huodongId);
                    huodongrewardsub.put("isGetAward", 0);
                    huodongrewardsub.put("actVer", "2.1");
                    if (!version.equals("")) {
                        huodongrewardsub.put("aVersion", version);
                    }
                    huodongrewardpost.setRequestMode(0);
                    huodongrewardpost.request(huodongRewardGet, "Act.getAward",
                            huodongrewardsub, 10000);
                    huodongManager.explainhuodongRewardData(huodongRewardGet);
                }
            }

            public void onAfterUIRun() {
                if (huodongId.equals("mianfei")) {
                    listView.setAdapter(new ManyGameHuoDongActivity$MyListViewAdapter(ManyGameHuoDongActivity.this,
                            ManyGameHuoDongActivity.this));
                    jiaochatuiguang.setVisibility(View.VISIBLE);

                } else {
                    jiaochatuiguang.setVisibility(View.GONE);
                    // Button state is set here from the new reply, and then setValues(ii) applies
                    // its own rules for the selected entry.
                    if (isLottery == 1) {
                        immediateGet.setVisibility(View.VISIBLE);
                        immediateGet.setEnabled(true);
                        immediateGet
                                .setBackgroundResource(2130838000);

                    } else {
                        immediateGet.setVisibility(View.VISIBLE);
                        if (huodongManager.getIscangetreward() == 0) {
                            immediateGet.setEnabled(false);
                            immediateGet
                                    .setBackgroundResource(2130837999);
                        } else if (huodongManager.getIscangetreward() == 2) {
                            immediateGet.setVisibility(View.GONE);
                        } else if (huodongManager.getIscangetreward() == 1) {
                            immediateGet.setVisibility(View.VISIBLE);
                            immediateGet.setEnabled(true);
                            immediateGet
                                    .setBackgroundResource(2130838000);
                        }
                    }
                }
                setValues(ii);
                romveAnimation(coord);

                // Stored after the slide starts, so the next slide begins from this tab.
                mobileCoordinates = coord;

            }

            public void onUIBackPressed() {

            }
        });

    }

    /**
     * Result of the main image download. Success shows the manager's bitmap through
     * setHuoDongImage, and every error case hides the spinner and shows the default image. An
     * abort leaves the spinner visible.
     */
    class InithuodongImageCallBack implements ActionCallback {

        @Override
        public void onJsonError(String error) {
            huodong_image_loading.setVisibility(View.GONE);
            huodongImage.setImageResource(2130838191);
        }

        @Override
        public void onFailed() {
            huodong_image_loading.setVisibility(View.GONE);
            huodongImage.setImageResource(2130838191);
        }


        @Override
        public void onNetWorkError(String error) {
            huodong_image_loading.setVisibility(View.GONE);
            huodongImage.setImageResource(2130838191);
        }

        @Override
        public void onSucceed() {

            setHuoDongImage();
        }

        @Override
        public void onAbort(String error) {

        }

        @Override
        public void onUserDefineError(int code, String error) {
            huodong_image_loading.setVisibility(View.GONE);
            huodongImage.setImageResource(2130838191);
        }

    }

    /**
     * Success and failure both advance the tab download counter.
     */
    class InithuodongTagCallBack implements ActionCallback {

        @Override
        public void onJsonError(String error) {
            setHuoDongTag();
        }

        @Override
        public void onFailed() {
            setHuoDongTag();
        }


        @Override
        public void onNetWorkError(String error) {
            setHuoDongTag();
        }

        @Override
        public void onSucceed() {
            setHuoDongTag();
        }

        /**
         * An abort does not count as a finished download.
         */
        @Override
        public void onAbort(String error) {

        }

        @Override
        public void onUserDefineError(int code, String error) {
            setHuoDongTag();
        }

    }

    /**
     * Sends the same Act.getAward query as setHuodongButton on a worker thread. It then opens the
     * wheel popup when isZhuanpan is true, and the questionnaire popup otherwise.
     */
    private void setZhuanpanButton(final String huodongId,
                                   final int isLottery, final boolean isZhuanpan) {

        DialogUtil.runWithProgress(ManyGameHuoDongActivity.this, getString(2131231762),
                false, new ThreadTask() {
            PhpResponse huodongRewardGet = new PhpResponse();
            PhpRequest huodongrewardpost = new PhpRequest();
            String version = PreferenceUtils.getString( "huodong_version", "");

            public void onThreadRun() {
                Logger.e(this, "setHuodongButton huodongid:" + huodongId);
                TreeMap huodongrewardsub = new TreeMap();
                huodongrewardsub.put("actID", huodongId);
                huodongrewardsub.put("isGetAward", 0);
                huodongrewardsub.put("actVer", "2.1");
                if (!version.equals("")) {
                    huodongrewardsub.put("aVersion", version);
                }
                huodongrewardpost.setRequestMode(0);
                huodongrewardpost.request(huodongRewardGet, "Act.getAward",
                        huodongrewardsub, 10000);

                huodongManager.explainhuodongRewardData(huodongRewardGet);
            }

            public void onAfterUIRun() {
                immediateGet.setVisibility(View.VISIBLE);
                immediateGet.setEnabled(true);
                immediateGet
                        .setBackgroundResource(2130838000);
                Logger.e(this, "setZhuanpanButton huodongManager.getIscangetreward():"
                        + huodongManager.getIscangetreward());

                // iscangetreward 1 allows a wheel reward through MessageManager2, while 0 and 2
                // forbid it. Any other value leaves the flag as it was.
                if (isZhuanpan) {
                    if (huodongManager.getIscangetreward() == 0) {
                        MessageManager2.getInstance().canGetLotteryReward = false;

                    } else if (huodongManager.getIscangetreward() == 1) {
                        MessageManager2.getInstance().canGetLotteryReward = true;
                    } else if (huodongManager.getIscangetreward() == 2) {
                        MessageManager2.getInstance().canGetLotteryReward = false;
                    }
                    // The popup receives the field huodongId rather than the parameter. Both hold
                    // the same value when onClick makes the call.
                    openPopupWindow(POPUPZHUANPAN,
                            new ForcePushLateTask(
                                    ManyGameHuoDongActivity.this, zhuanpanImg,
                                    ManyGameHuoDongActivity.this.huodongId, isLottery, actType,
                                    huodongManager.getDec()));

                } else {
                    // Opens only with a loaded map and id, and the window is told whether the
                    // reward can be claimed, that is, whether iscangetreward is 1.
                    if (questionnaireMap != null && ManyGameHuoDongActivity.this.huodongId != null) {
                        openPopupWindow(
                                POPUPQUESTIONNAIRE,
                                new QuestionnaireWindow(
                                        ManyGameHuoDongActivity.this,
                                        huodongManager, questionnaireMap,
                                        ManyGameHuoDongActivity.this.huodongId,
                                        new ManyGameHuoDongActivity$SubmitQuestionnaireCallBack(
                                                ManyGameHuoDongActivity.this),
                                        huodongManager
                                                .getIscangetreward() == 1, huodongManager
                                        .getDec()));
                    }

                }

            }

            public void onUIBackPressed() {
            }
        });

    }

    /**
     * Reopens the questionnaire after a failed submit, using the shorter constructor that takes no
     * claim flag and no description.
     */
    final void ShowQuestionnaire() {
        if (questionnaireMap != null && huodongId != null) {
            openPopupWindow(POPUPQUESTIONNAIRE,
                    new QuestionnaireWindow(ManyGameHuoDongActivity.this,
                            huodongManager, questionnaireMap, huodongId,
                            new ManyGameHuoDongActivity$SubmitQuestionnaireCallBack(this)));
        }
    }

    /**
     * Replaces the list MyListViewAdapter reads. The rows change only after the ListView queries
     * its adapter again.
     */
    public void setDataList(List datas) {
        this.dataList = datas;
    }

}
