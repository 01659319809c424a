/*
 * Runs a chat screen where the user types text with inline emotion codes, records AMR voice clips
 * by holding a button, and sends gallery or camera pictures. Text goes out through
 * chatUtils.publishMessage, files through chatUtils.uploadFile, and chatAdapter redraws the list.
 * onCreate builds the views, then the chat list, then the recorder objects, and the handlers after
 * it use those fields directly. Touch events on the record button drive one clip: a press starts
 * it, sliding above the button shows the cancel hint, and release stops the recorder before the
 * clip's length decides whether it is deleted or passed on. onPause and onResume pair the
 * unregister and register of the recorder state receiver, and send action codes 3 and 4 to the
 * recorder service.
 */
package com.lanveria.customer.service.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.EmotionViewPagerAdapter;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.comments.LanveriaKefuCommentsActivity;
import com.lanveria.customer.service.complain.LanveriaKefuComlainActivity;
import com.lanveria.customer.service.dialog.RateDialog;
import com.lanveria.customer.service.inform.LanveriaKefuInformActivity;
import com.lanveria.customer.service.main.ChatAdapter;
import com.lanveria.customer.service.record.LanveriaKefuIMRecorderService;
import com.lanveria.customer.service.record.RecordStorage;
import com.lanveria.customer.service.record.VoiceRecorder;
import com.lanveria.customer.service.utils.AudioFileHelper;
import com.lanveria.customer.service.utils.ConnectivityUtils;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.EmotionManager;
import com.lanveria.customer.service.utils.IMFileHelper;
import com.lanveria.customer.service.utils.ImageUtils;
import com.lanveria.customer.service.utils.Md5Util;
import com.lanveria.customer.service.utils.PermissionUtils;
import com.lanveria.customer.service.utils.ResourceHelper;
import com.lanveria.customer.service.utils.ServiceStatusUtils;
import com.lanveria.customer.service.widget.PullToRefreshListView;

import java.io.File;

public class VipChatActivity extends BaseActivity implements VoiceRecorder.RecordCallback {
    /**
     * MIME type that startRecording accepts. recordMimeType starts as this value, and onResume can
     * set it back to it.
     */
    private static final String AUDIO_AMR = "audio/amr";
    /**
     * Used as the request code for both the gallery Intent and the storage permission request, so
     * onActivityResult and onRequestPermissionsResult both branch on 99.
     */
    private static final int PICK_PICTURE_REQUEST_CODE = 99;
    /**
     * Used as the request code for both the camera Intent and the camera permission request,
     * matched as 100 in both result callbacks.
     */
    private static final int TAKE_PICTURE_REQUEST_CODE = 100;
    /**
     * Static reference to the latest created instance. It is set in onCreate and cleared in
     * onDestroy only while it still points at the activity being destroyed.
     */
    private static VipChatActivity instance2 = null;
    /**
     * startRecording throws IllegalArgumentException for any value other than AUDIO_AMR, and
     * onResume compares it after a pause.
     */
    private String recordMimeType = AUDIO_AMR;
    /**
     * Base name of the clip being recorded, without the .amr extension. It is set on each accepted
     * press, and finishVoiceRecord and discardRecord use it to find the file in the voice
     * directory.
     */
    private String recordFileName;
    /**
     * Whole seconds of the last finished clip, truncated from milliseconds in finishVoiceRecord
     * and read back through isDebug.
     */
    private int recordSeconds;
    /**
     * Set true in every onPause and cleared at the end of onResume, after onResume has checked it.
     */
    private boolean pausedRecording = false; //标记是否是录音转后台的操作

    /**
     * Set by startRecording when external storage is not mounted or has no room. The matching
     * message is loaded from the appkefu_insert_sd_card or appkefu_storage_is_full string.
     */
    boolean storageError = false;
    private String storageErrorMessage = null;
    /**
     * -1 means no file id. Any other value makes startRecording bind the recorder's output file to
     * it in recordStorage, and makes onPause stop the recorder.
     */
    private long pendingFileId = -1;

    Button complainButton;
    RelativeLayout inputBar, menuBar, emotionLayout;
    LinearLayout plusLayout;
    private LinearLayout voiceHintView;
    EditText inputEditText;
    private Button showMenuButton;
    private Button emotionButton;
    private Button voiceToggleButton;
    private Button recordVoiceButton;
    Button plusButton;
    private Button hideMenuButton;
    private Button informButton;
    private Button commentsButton;
    private ImageButton pickPictureButton;
    private ImageButton takePictureButton;

    private ViewPager emotionPager;
    private ImageView pageIndicator1;
    private ImageView pageIndicator2;
    private ImageView pageIndicator3;
    private ImageView pageIndicator4;
    private ImageView pageIndicator5;
    private int facePageIndex;

    private TextWatcher textWatcher = new VipChatInputWatcher(this);

    View plusBottomLine, plusBottomLine2;
    private View inputDivider;

    /**
     * Moves a view from one of its own heights below its place up into place. initAnimations sets
     * the duration to 300 ms.
     */
    Animation slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF,
            0f);
    /**
     * The reverse move, from its place down by one of its own heights. onClick attaches a new
     * listener before each use because this one instance serves both the input bar and the menu
     * bar.
     */
    private Animation slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
            1f);
    /**
     * Created in initRecorder, registered in each onResume and unregistered in each onPause.
     */
    private RecorderStateReceiver recordReceiver;

    /**
     * Time of the last press on the record button. 0 means no press yet, which lets the first
     * press pass the 800 ms debounce in onTouch.
     */
    private long lastRecordClickTime = 0L;

    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread. stopRecord removes two of them and onDestroy removes all of them.
     */
    Handler handler = new Handler();
    /**
     * Wall-clock milliseconds around one clip. recordStartTime is set on ACTION_DOWN, and the
     * difference with recordEndTime gives recordSeconds.
     */
    private long recordStartTime;
    private long recordEndTime;

    /**
     * Created in initRecorder, which onCreate calls last, so the touch and lifecycle handlers
     * expect it to be set by then.
     */
    VoiceRecorder voiceRecorder;
    private RecordStorage recordStorage;

    private ImageView voiceHintAmpView;
    private LinearLayout voiceHintLayout;
    private LinearLayout voiceCancelLayout;
    private LinearLayout voiceShortLayout;
    private LinearLayout voiceLongLayout;

    private LinearLayout textRecordLayout;
    private LinearLayout textCancelLayout;
    private LinearLayout textShortLayout;
    private LinearLayout textLongLayout;

    private String picturePath;
    private Uri photoUri;
    /**
     * Stays null until registerMediaReceiver. onDestroy sets it back to null after unregistering,
     * so the null guard in registerMediaReceiver stays accurate.
     */
    private BroadcastReceiver mediaReceiver = null;

    /**
     * stopRecord removes both runnables. startRecordRunnable is posted 300 ms after a recording
     * starts, so a release within that window cancels it.
     */
    private Runnable hideHintRunnable = new VipChatInitRunnable(this);
    Runnable startRecordRunnable = new VipChatVolumeRunnable(this);

    /**
     * Every click goes to this activity's onClick, which tells the buttons apart by their resolved
     * ids. The record button also gets onTouch, which does the recording. This must run after
     * every view has been found, because it dereferences each field.
     */
    private void initListeners() {
        showMenuButton.setOnClickListener(this);
        voiceToggleButton.setOnClickListener(this);
        recordVoiceButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        recordVoiceButton.setOnTouchListener(this);
        emotionButton.setOnClickListener(this);
        hideMenuButton.setOnClickListener(this);
        complainButton.setOnClickListener(this);
        informButton.setOnClickListener(this);
        commentsButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(textWatcher);
        // Taps on the edit text get their own listener class instead of going through onClick.
        inputEditText.setOnClickListener(new VipChatHideClickListener(this));
    }

    final void refreshChatList() {
        chatAdapter.loadMore();
    }

    private void initChat() {
        initChatData();
        initChatList();
    }

    private void initChatData() {
    }

    /**
     * The adapter is attached before refreshUi so the refresh has a list to draw into.
     * Pull-to-refresh and list touches are handled by separate listener classes that receive this
     * activity.
     */
    private void initChatList() {
        listView.setAdapter(chatAdapter);
        listView.setOnRefreshListener(new VipChatRefreshListener(this));
        chatAdapter.refreshUi();
        listView.setOnTouchListener(new VipChatTouchListener(this));
    }

    /**
     * Goes ahead only when PermissionUtils.requestPermission returns true.
     * onRequestPermissionsResult matches request code 99 and calls this method again once the
     * first grant result is PERMISSION_GRANTED.
     */
    private void pickPicture() {
        if (PermissionUtils.requestPermission(VipChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 99)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // When no app can handle ACTION_PICK, resolveActivity returns null and nothing is
            // started, which avoids ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 99);
            }
        }
    }

    /**
     * Once permission is granted, onRequestPermissionsResult retries this under code 100. The
     * target name is the MD5 of the session id, an underscore, a unique suffix and .jpg, giving a
     * name of the form <md5>_<suffix>.jpg under the picture write path.
     */
    private void takePicture() {
        if (PermissionUtils.requestPermission(VipChatActivity.this, Manifest.permission.CAMERA, 100)) {
            File file;
            String md5Sessionid = Md5Util.encode(chatAdapter.getSessionId());
            String uniqueId = ConnectivityUtils.getUniqueSuffix();
            file = new File(IMFileHelper.getPictureWritePath(VipChatActivity.this, md5Sessionid + "_" + uniqueId + ".jpg"));
            // Kept in a field because onActivityResult reads photoUri.getPath() for code 100
            // instead of the result Intent. onSaveInstanceState saves it in case the activity is
            // recreated while the camera is open.
            photoUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Called on ACTION_CANCEL. It deletes the clip if one was written, then shows the short-clip
     * hint and hides every other hint layout, the same state as a clip under one second.
     */
    private void discardRecord() {
        File file = new File(IMFileHelper.getVoiceDir(this), recordFileName + ".amr");
        if (file.exists()) {
            Log.d("lanveria_kefu", "windupInvalidateRecord record file is not exit,error\u3002\u3002\u3002\u3002");
            file.delete();
        }
        voiceShortLayout.setVisibility(View.VISIBLE);
        textShortLayout.setVisibility(View.VISIBLE);
        voiceHintLayout.setVisibility(View.INVISIBLE);
        textRecordLayout.setVisibility(View.INVISIBLE);
        voiceCancelLayout.setVisibility(View.INVISIBLE);
        textCancelLayout.setVisibility(View.INVISIBLE);
        textLongLayout.setVisibility(View.INVISIBLE);
        voiceLongLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes both queued runnables first so neither fires after the recorder has stopped. Calling
     * stop then reset leaves the recorder ready for the next press, and the amplitude icon goes
     * back to its first image.
     */
    final void stopRecord() {
        handler.removeCallbacks(hideHintRunnable);
        handler.removeCallbacks(startRecordRunnable);
        voiceRecorder.stop();
        voiceRecorder.reset();
        voiceHintAmpView.setImageResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_voice_rcd_hint_amp1"));
    }

    /**
     * The null guard keeps a second call from registering the receiver twice. Media mount and
     * eject broadcasts carry a file URI, so the filter needs the file data scheme to match them.
     */
    private void registerMediaReceiver() {
        if (mediaReceiver == null) {
            mediaReceiver = new VipChatReceiver(this);
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(android.content.Intent.ACTION_MEDIA_EJECT);
            iFilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
            iFilter.addAction(android.content.Intent.ACTION_MEDIA_MOUNTED);
            iFilter.addDataScheme("file");
            registerReceiver(this.mediaReceiver, iFilter);
        }
    }

    /**
     * Sets the height of the vertical divider in the input bar from the edit text's line count. 0
     * lines give 50 dp, and 2 or 3 lines give getTextHeight. 4 lines give the input bar height
     * less 1 dp, and 5 or more keep the previous height.
     */
    final void adjustInputDivider() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputDivider.getLayoutParams();
        int count = inputEditText.getLineCount();
        int lineHeight = getTextHeight(inputEditText);
        if (count == 0) {
            params.height = DensityUtils.dipToPx(this, 50.0F);
        } else if (count == 1) {
            // matches() requires the whole text to fit one alternative. One is anything ending in
            // appkefu_f0 plus two digits, such as "hi appkefu_f012". The other is text starting
            // with appkefu_f100 through appkefu_f105, such as "appkefu_f103 ok". "appkefu_f012 ok"
            // fits neither, so it gets 50 dp.
            if (inputEditText.getText().toString().matches(".*appkefu_f0[0-9]{2}|appkefu_f10[0-5].*")) {
                params.height = lineHeight;
            } else {
                params.height = DensityUtils.dipToPx(this, 50.0F);
            }
        } else if (count < 4) {
            params.height = lineHeight;
        } else if (count == 4) {
            params.height = inputBar.getHeight() - DensityUtils.dipToPx(this, 1.0F);
        }
        inputDivider.setLayoutParams(params);
        inputDivider.requestLayout();
    }

    @Override
    public void onVoiceAmplitude(int ampltude) {
    }

    @Override
    public void onVoiceError(int what) {
    }

    /**
     * The cast truncates toward zero, so 2.8 shows amp3 and -0.5 shows amp1. Values 0 to 6 map to
     * amp1 to amp7, and anything else, such as 7 or -1.2, falls to amp7.
     */
    void setVoiceAmplitudeIcon(double amplitude) {
        switch ((int) amplitude) {
            case 0:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp1"));
                break;
            case 1:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp2"));
                break;
            case 2:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp3"));
                break;
            case 3:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp4"));
                break;
            case 4:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp5"));
                break;
            case 5:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp6"));
                break;
            case 6:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp7"));
                break;
            default:
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp7"));
                break;
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Pictures also go through this method: onActivityResult passes MqttMessage.Type.IMAGE, so the
     * type argument decides the message kind. The list is refreshed before the upload starts.
     */
    void uploadVoiceFile(final File file, MqttMessage.Type type) {
        Log.d("VipChatActivity", "uploadVoiceFile FileUploadCallback file:" + file.getName());
        chatAdapter.refreshUi();
        this.chatUtils.uploadFile(file, type);
    }

    /**
     * Returns false on every path, so onTouch never consumes ACTION_UP. A missing file only logs.
     * A release above the button's top edge (negative y) deletes the clip as a cancel.
     */
    private boolean finishVoiceRecord(MotionEvent btn) {
        File file = new File(IMFileHelper.getVoiceDir(this), recordFileName + ".amr");
        if (!file.exists()) {
            Log.d("lanveria_kefu", "record file is not exit,error\u3002\u3002\u3002\u3002");
        } else {
            if (btn.getY() < 0) {
                file.delete();
            } else {
                recordEndTime = System.currentTimeMillis();
                // The cast applies to the millisecond difference before the division, so 999 ms
                // gives 0 and 2500 ms gives 2.
                recordSeconds = (int) (recordEndTime - recordStartTime) / 1000;
                Log.d("lanveria_kefu", "record audio time:" + recordSeconds + ";acture length=" + AudioFileHelper.getAudioLength(file));
                setRecordSeconds(recordSeconds);

                // Anything under 1000 ms counts as too short: the short hint is shown and the file
                // is deleted.
                if (recordSeconds < 1) {
                    voiceShortLayout.setVisibility(View.VISIBLE);
                    textShortLayout.setVisibility(View.VISIBLE);
                    voiceHintLayout.setVisibility(View.INVISIBLE);
                    textRecordLayout.setVisibility(View.INVISIBLE);
                    voiceCancelLayout.setVisibility(View.INVISIBLE);
                    textCancelLayout.setVisibility(View.INVISIBLE);
                    textLongLayout.setVisibility(View.INVISIBLE);
                    voiceLongLayout.setVisibility(View.INVISIBLE);
                    file.delete();
                    return false;
                } else if (recordSeconds > 60) {
                    voiceHintLayout.setVisibility(View.GONE);
                    voiceCancelLayout.setVisibility(View.INVISIBLE);
                    textRecordLayout.setVisibility(View.INVISIBLE);
                    textCancelLayout.setVisibility(View.INVISIBLE);
                    voiceLongLayout.setVisibility(View.VISIBLE);
                    textLongLayout.setVisibility(View.VISIBLE);
                    voiceShortLayout.setVisibility(View.INVISIBLE);
                    textShortLayout.setVisibility(View.INVISIBLE);
                    file.delete();
                    return false;
                } else {
                    // Clips of 1 to 60 seconds go to VipChatVoiceFileRunnable after 200 ms. It is
                    // posted on a new Handler rather than the field handler, so stopRecord and
                    // onDestroy do not remove it.
                    new Handler().postDelayed(new VipChatVoiceFileRunnable(this, file), 200);
                }
            }
        }
        return false;
    }

    /**
     * Builds a text message with status CREATE and passes the extra that EmotionManager derives
     * from the same text.
     */
    private void publishMessage(String msg) {
        Log.d("VipChatActivity", "publish message: " + msg);
        MqttMessage message = this.chatUtils.createPublishMessage(msg, MqttMessage.Status.CREATE, MqttMessage.Type.TXT);
        this.chatUtils.publishMessage(message, EmotionManager.getExtra(this, msg));
    }

    /**
     * Records into the recordFileName field, which onTouch sets to the same value just before this
     * call. startRecordRunnable then follows 300 ms later unless stopRecord removes it first.
     */
    private void startVoiceRecord(String filename) {
        if (PermissionUtils.requestPermission(VipChatActivity.this, Manifest.permission.RECORD_AUDIO, 0)) {
            startRecording(recordFileName);
            handler.postDelayed(startRecordRunnable, 300);
        }
    }


    /**
     * The list is refreshed before the message is published.
     */
    public void sendMessage(String message) {
        chatAdapter.refreshUi();
        publishMessage(message);
    }

    /**
     * recordStorage is reset before the checks, so the reset happens even when recording is
     * refused. Storage is checked for being mounted first and for free space second. Either
     * failure sets storageError and its message, and no recording starts.
     */
    public void startRecording(String fileName) {
        this.recordStorage.reset();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageError = true;
            storageErrorMessage = getResources().getString(ResourceHelper.getInstance(this)
                    .getStringId("appkefu_insert_sd_card"));
        } else if (!recordStorage.hasAvailableSpace()) {
            this.storageError = true;
            this.storageErrorMessage = getResources().getString(ResourceHelper.getInstance(this)
                    .getStringId("appkefu_storage_is_full"));
        } else {
            // Music playback is paused before the recorder starts.
            pauseMusicPlayback();

            if (AUDIO_AMR.equals(recordMimeType)) {
                // The size limit of 16384 is set on recordStorage before the recorder starts
                // writing fileName plus .amr.
                recordStorage.setMaxSize(16384);
                voiceRecorder.start(3, fileName, ".amr", false, pendingFileId);

            } else {
                throw new IllegalArgumentException("Invalid output file type requested");
            }

            // Runs after start, so getOutputFile refers to the recorder as start configured it
            // with fileName.
            if (pendingFileId != -1) {
                recordStorage.bindFile(voiceRecorder.getOutputFile(), pendingFileId);
            }
        }
    }

    /**
     * UI的完全初始化工作
     */
    private void initViews() {
        // Animations and the top bar are set up first. Most views are then looked up by resource
        // name through ResourceHelper, while the list and the top bar use R ids directly.
        initAnimations();
        initTopBar();
        inputBar = (RelativeLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_bottom_inputbar"));
        menuBar = (RelativeLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_bottom_menubar"));
        inputEditText = (EditText) findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_edittext"));
        showMenuButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_showmenu"));
        emotionButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_emotionbtn"));
        voiceToggleButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_voice"));
        recordVoiceButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_recordvoicebtn"));
        plusButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_plus"));
        hideMenuButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_menubar_hidemenu"));
        complainButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_menubar_menubtn_1"));
        informButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_menubar_menubtn_2"));
        commentsButton = (Button) findViewById(ResourceHelper.getInstance(this).getId("appkefu_menubar_menubtn_3"));
        emotionLayout = (RelativeLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotion_relativelayout"));
        plusLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_plus_relativelayout"));

        emotionPager = (ViewPager) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotion_viewpager"));
        // Pages come from EmotionManager's emotion list. Page changes reach onPageSelected, which
        // records the page for onItemClick.
        emotionPager.setAdapter(new EmotionViewPagerAdapter(EmotionManager.getInstance(this).getEmotionList()));
        emotionPager.setOnPageChangeListener(this);
        pageIndicator1 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotionview_pageindicator_imageview_1"));
        pageIndicator2 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotionview_pageindicator_imageview_2"));
        pageIndicator3 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotionview_pageindicator_imageview_3"));
        pageIndicator4 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotionview_pageindicator_imageview_4"));
        pageIndicator5 = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("appkefu_emotionview_pageindicator_imageview_5"));

        pickPictureButton = (ImageButton) findViewById(ResourceHelper.getInstance(this).getId("appkefu_plus_pick_picture_btn"));
        takePictureButton = (ImageButton) findViewById(ResourceHelper.getInstance(this).getId("appkefu_plus_take_picture_btn"));

        listView = (PullToRefreshListView) findViewById(R.id.list);

        voiceHintView = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hintview"));
        voiceHintAmpView = (ImageView) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_amp"));
        voiceHintLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_layout"));
        voiceCancelLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_cancel_layout"));
        voiceShortLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_short_layout"));

        textRecordLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_text_record_layout"));
        textCancelLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_text_cancel_layout"));
        textShortLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_text_short_layout"));
        textLongLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_text_long_layout"));
        voiceLongLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(this).getId("appkefu_voice_record_hint_long_layout"));

        plusBottomLine = findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_plus_bottomline"));
        plusBottomLine2 = findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_plus_bottomline2"));
        inputDivider = findViewById(ResourceHelper.getInstance(this).getId("appkefu_inputbar_verticalline"));

        // Listeners are attached last because they dereference every view found above.
        initListeners();
    }

    private void initAnimations() {
        slideInAnimation.setDuration(300L);
        slideOutAnimation.setDuration(300L);
    }

    /**
     * Applies the VIP look: the top bar background colour, the VIP back icon, and the opaque
     * colour 0xfff4c392 on the back text and the bold title.
     */
    private void initTopBar() {
        View topBar = findViewById(R.id.lanveria_kefu_top_title_backbar);
        topBar.setBackgroundColor(this.getResources().getColor(R.color.lanveria_kefu_top_bar_vip_bg));
        ImageView _back = (ImageView) topBar.findViewById(R.id.lanveria_kefu_top_title_back_btn);
        _back.setBackgroundResource(R.drawable.lanveria_kefu_title_vip_back);
        TextView _backText = (TextView) topBar.findViewById(R.id.lanveria_kefu_top_title_back_txt);
        _backText.setTextColor(0xfff4c392);
        TextView _name = (TextView) topBar.findViewById(R.id.lanveria_kefu_top_title_name);
        _name.setText(this.getResources().getString(R.string.lanveria_kefu_chat_vip_title));
        _name.getPaint().setFakeBoldText(true);
        _name.setTextColor(0xfff4c392);
    }

    /**
     * Logs out with 1, then calls connectToServer, which in this class only stops a playing voice
     * message, and then runs the base class back.
     */
    @Override
    public void back(View view) {
        Log.d("VipChatActivity", "vip back isShouldGrade=" + client.isShouldGrade() + ";logout_type=" + logoutType);
        logout(1);
        connectToServer();
        super.back(view);
    }

    public void setRecordSeconds(int seconds) {
        recordSeconds = seconds;
    }

    /**
     * Cancelled or failed results do nothing, and an empty path sends nothing. Both picture
     * sources end in uploadVoiceFile with the IMAGE type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lanveria_kefu", "resultCode = " + resultCode + " data:" + data);
        if (requestCode == PICK_PICTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri fullPhotoUri = data.getData();
                    Log.d("lanveria_kefu", "onActivityResult image fullPhotoUri:" + fullPhotoUri);
                    // The gallery returns a content URI, which ImageUtils turns into a file path
                    // before a File can be built from it.
                    picturePath = ImageUtils.getPathFromUri(this, fullPhotoUri, PICK_PICTURE_REQUEST_CODE);
                    Log.d("lanveria_kefu", "picturePath=" + picturePath);
                    if (!TextUtils.isEmpty(picturePath)) {
                        File file = new File(picturePath);
                        uploadVoiceFile(file, MqttMessage.Type.IMAGE);
                    }
                }
            }
        } else if (requestCode == TAKE_PICTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                picturePath = photoUri.getPath();
                Log.d("lanveria_kefu", "picturePath= " + picturePath);
                if (!TextUtils.isEmpty(picturePath)) {
                    File file = new File(picturePath);
                    uploadVoiceFile(file, MqttMessage.Type.IMAGE);
                }
            }
        }
    }

    /**
     * Each branch compares the clicked id with a ResourceHelper lookup, and the first match wins.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceHelper.getInstance(this).getId("appkefu_inputbar_showmenu")) {
            // A new listener is attached on each click because the shared slideOutAnimation also
            // serves the menu bar with a different listener.
            slideOutAnimation.setAnimationListener(new VipChatPanelAnimationListener(this));
            inputBar.startAnimation(slideOutAnimation);
            plusLayout.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
            toggleKeyboard(instance, false);
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_menubar_hidemenu")) {
            slideOutAnimation.setAnimationListener(new VipChatPanelReverseAnimationListener(this));
            menuBar.startAnimation(slideOutAnimation);
            plusLayout.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_inputbar_voice")) {
            // The record button's visibility tells which mode is active. Switching to voice hides
            // the keyboard, the edit text and both panels, and swaps the toggle icon to the
            // keyboard image.
            if (recordVoiceButton.getVisibility() == View.GONE) {
                toggleKeyboard(this, false);
                recordVoiceButton.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.GONE);
                emotionLayout.setVisibility(View.GONE);
                plusLayout.setVisibility(View.GONE);
                voiceToggleButton.setBackgroundResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_inputbar_keybtn"));
            } else {
                recordVoiceButton.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                voiceToggleButton.setBackgroundResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_inputbar_voicebtn"));
            }
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_inputbar_emotionbtn")) {
            // Opening the emotion panel hides the keyboard first and posts the next step 300 ms
            // later on a new Handler. Closing it is immediate.
            if (emotionLayout.getVisibility() == View.GONE) {
                toggleKeyboard(this, false);
                new Handler().postDelayed(new VipChatShowInputRunnable(this), 300);
            } else {
                emotionLayout.setVisibility(View.GONE);
            }
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_inputbar_plus")) {
            // The plus button doubles as send. Non-empty text is sent and the field cleared. Empty
            // text toggles the plus panel, and opening it also forces text mode and closes the
            // emotion panel.
            String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                sendMessage(content);
                inputEditText.setText(null);
            } else {
                if (plusLayout.getVisibility() == View.GONE) {
                    toggleKeyboard(this, false);
                    recordVoiceButton.setVisibility(View.GONE);
                    inputEditText.setVisibility(View.VISIBLE);
                    voiceToggleButton.setBackgroundResource(ResourceHelper.getInstance(this).getDrawableId("lanveria_kefu_inputbar_voicebtn"));
                    emotionLayout.setVisibility(View.GONE);
                    plusLayout.setVisibility(View.VISIBLE);
                } else {
                    plusLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_menubar_menubtn_1")) {
            // Each menu button opens its own screen, passing the button's label as the title and
            // "vip" as the activity type.
            Intent intent = new Intent(this, LanveriaKefuComlainActivity.class);
            intent.putExtra("m_menu_title_name", complainButton.getText());
            intent.putExtra("m_menu_activity_type", "vip");
            startActivity(intent);
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_menubar_menubtn_2")) {
            Intent intent = new Intent(this, LanveriaKefuInformActivity.class);
            intent.putExtra("m_menu_title_name", informButton.getText());
            intent.putExtra("m_menu_activity_type", "vip");
            startActivity(intent);
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_menubar_menubtn_3")) {
            Intent intent = new Intent(this, LanveriaKefuCommentsActivity.class);
            intent.putExtra("m_menu_title_name", commentsButton.getText());
            intent.putExtra("m_menu_activity_type", "vip");
            startActivity(intent);
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_plus_pick_picture_btn")) {
            pickPicture();
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_plus_take_picture_btn")) {
            takePicture();
        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_plus_show_faq_btn")) {

        } else if (id == ResourceHelper.getInstance(this).getId("appkefu_plus_rate_btn")) {
            String workGroupName = "workGroupName";
            String agentName = "agentName";
            RateDialog rateDlg = new RateDialog(workGroupName, agentName, false, VipChatActivity.this);
            rateDlg.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews because every findViewById depends on it.
        // photoUri is restored from the Bundle before anything can read it.
        super.onCreate(savedInstanceState);
        Log.d("VipChatActivity", "onCreate");
        setContentView(R.layout.lanveria_kefu_activity_vip_chat);
        instance2 = VipChatActivity.this;
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        initViews();
        initChat();
        // The complain button is hidden only when client is non-null and the service reports
        // offline.
        if (client != null && !ServiceStatusUtils.isServiceOnline(VipChatActivity.this)) {
            complainButton.setVisibility(View.GONE);
        }
        initRecorder();
    }

    @Override
    protected void onDestroy() {
        Log.d("VipChatActivity", "onDestroy");
        // Passing null removes every runnable and message queued on the field handler.
        handler.removeCallbacksAndMessages(null);
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
        // Another instance created before this one is destroyed keeps its own reference.
        if (instance2 == this) {
            instance2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null photoUri is saved, so onCreate's getParcelable returns null when no
        // photo was pending.
        if (photoUri != null) {
            outState.putParcelable("photo_uri", photoUri);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each emotion page holds 21 cells, and the last cell is a delete key. For example, page 1
        // position 20 gives index 41, and 42 % 21 == 0, so that cell deletes.
        int index = (this.facePageIndex * 21) + position;
        Log.d("VipChatActivity", "send face.pageIndex:" + this.facePageIndex + "position:" + position);
        // 每页第21项为删除键
        if ((index + 1) % 21 == 0) {
            int start = this.inputEditText.getSelectionStart();
            Editable editable = this.inputEditText.getText();
            // Emotion codes are 12 characters long: appkefu_f plus three digits. If the 12
            // characters before the cursor start with appkefu_, the whole code is removed,
            // otherwise one character is. With fewer than 12 characters before the cursor one
            // character is removed, and at position 0 nothing is.
            if (start >= 0 && start - 12 >= 0) {
                char[] chars = new char[12];
                editable.getChars(start - 12, start, chars, 0);
                String emotion = String.valueOf(chars);
                if (emotion.startsWith("appkefu_")) {
                    editable.delete(start - 12, start);
                } else {
                    editable.delete(start - 1, start);
                }
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
            return;
        }
        String emotion;
        // Index 0 gives appkefu_f001, 9 gives appkefu_f010 and 99 gives appkefu_f100. The index
        // counts delete cells too, so page 1 position 0 is index 21, giving appkefu_f022 and
        // faceResIds[21].
        if (index < 9) {
            emotion = "appkefu_f00" + (index + 1);
        } else if (index < 99) {
            emotion = "appkefu_f0" + (index + 1);
        } else {
            emotion = "appkefu_f" + (index + 1);
        }
        int resId = EmotionManager.getInstance(this).faceResIds[index];
        // The span covers the whole code, so the field shows the image while its text still holds
        // the code that publishMessage sends.
        ImageSpan imageSpan = new ImageSpan(getApplicationContext(), resId);
        SpannableString spannableString = new SpannableString(emotion);
        spannableString.setSpan(imageSpan, 0, emotion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.inputEditText.append(spannableString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the key acts only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.d("VipChatActivity", "-----------onBackPressed call");
            // The first back closes any open panel, and only when no panel is open does it leave
            // with logoutType 1.
            if (emotionLayout.getVisibility() == View.VISIBLE || plusLayout.getVisibility() == View.VISIBLE) {
                emotionLayout.setVisibility(View.GONE);
                plusLayout.setVisibility(View.GONE);
            } else {
                this.logoutType = 1;
                this.back(null);
            }
        }
        // Returns false for every key, including a back press it has just handled.
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("lanveria_keyfu", "onPageSelected position=" + position);
        // Stored for onItemClick. Positions 1 to 4 highlight indicators 2 to 5, while 0 and any
        // other position highlight the first.
        facePageIndex = position;
        switch (position) {
            case 1:
                pageIndicator1.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator2.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
                pageIndicator3.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator4.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator5.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                break;
            case 2:
                pageIndicator1.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator2.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator3.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
                pageIndicator4.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator5.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                break;
            case 3:
                pageIndicator1.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator2.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator3.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator4.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
                pageIndicator5.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                break;
            case 4:
                pageIndicator1.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator2.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator3.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator4.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator5.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
                break;
            default:
                pageIndicator1.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_active")));
                pageIndicator2.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator3.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator4.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                pageIndicator5.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId("appkefu_page_normal")));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("VipChatActivity", "onPause");
        // The recorder is stopped when its state is anything but 1, the value
        // RecorderStateReceiver sets for is_recording true, or when a file id is pending. The
        // notification with id 62343234 is cancelled at the same time.
        if (this.voiceRecorder.getState() != 1 ||
                pendingFileId != -1) {
            this.voiceRecorder.stop();
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(62343234);
        }
        // Unregistering here balances the registration in onResume, which happens on every resume.
        if (recordReceiver != null) {
            unregisterReceiver(recordReceiver);
        }

        pausedRecording = true;

        // The running recorder service receives action_type 3 here, and onResume sends 4.
        if (LanveriaKefuIMRecorderService.isRunning()) {
            Intent intent = new Intent(this, LanveriaKefuIMRecorderService.class);
            intent.putExtra("action_type", 3);
            startService(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only codes 99 and 100 are handled. An empty grantResults array, as for a cancelled
        // request, is ignored.
        switch (requestCode) {
            case 99: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPicture();
                }
                break;
            }
            case 100: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("VipChatActivity", "onResume");
        if (pausedRecording && !TextUtils.equals(AUDIO_AMR, recordMimeType)) {
            // If returning from a paused recording with a mimeType which
            // is different from the paused mimeType, reset the recorder.
            this.voiceRecorder.reset();
            recordMimeType = AUDIO_AMR;
        }
        pausedRecording = false;
        // In state 1, an output file not ending in .amr resets the recorder, otherwise the 16384
        // limit is set again. In other states, the recorder is reset when its output file is no
        // longer on disk.
        if (voiceRecorder.getState() == 1) {
            if (!voiceRecorder.getOutputFile().getName().endsWith(".amr")) {
                voiceRecorder.reset();
            } else if (AUDIO_AMR.equals(recordMimeType)) {
                recordStorage.setMaxSize(16384);
            }
        } else {
            File existingFile = voiceRecorder.getOutputFile();
            if (existingFile != null && !existingFile.exists()) {
                this.voiceRecorder.reset();
            }
        }
        // Registered on every resume for com.android.soundrecorder.broadcast. recordReceiver
        // already exists because initRecorder created it in onCreate.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.android.soundrecorder.broadcast");
        registerReceiver(recordReceiver, iFilter);

        if (LanveriaKefuIMRecorderService.isRunning()) {
            Intent intent = new Intent(this, LanveriaKefuIMRecorderService.class);
            intent.putExtra("action_type", 4);
            startService(intent);
        }
    }

    /**
     * Returns false in every branch, so the button still gets its own touch handling. Touches on
     * other views fall through to false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == ResourceHelper.getInstance(this).getId("appkefu_inputbar_recordvoicebtn")) {
            // ACTION_CANCEL means the gesture was taken away, so the clip is stopped and discarded
            // instead of sent.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                voiceHintView.setVisibility(View.INVISIBLE);
                stopRecord();
                discardRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                voiceHintView.setVisibility(View.GONE);
                voiceHintAmpView.setImageResource(ResourceHelper.getInstance(VipChatActivity.this)
                        .getDrawableId("lanveria_kefu_voice_rcd_hint_amp1"));
                // The recorder is stopped before finishVoiceRecord measures and checks the file.
                stopRecord();

                return finishVoiceRecord(event);


            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    long currentClickTime = System.currentTimeMillis();
                    // A press within 800 ms of the previous one is ignored, but the time is still
                    // updated. With presses at 0, 500 and 1200 ms, both 500 and 1200 are ignored,
                    // because 1200 - 500 = 700.
                    if (lastRecordClickTime != 0 && currentClickTime - lastRecordClickTime < 800) {
                        lastRecordClickTime = currentClickTime;
                        return false;
                    }
                    lastRecordClickTime = currentClickTime;

                    voiceHintView.setVisibility(View.VISIBLE);
                    recordStartTime = System.currentTimeMillis();
                    recordFileName = Md5Util.encode(chatAdapter.getSessionId()) + "_to_" + ConnectivityUtils.getUniqueSuffix();
                    startVoiceRecord(recordFileName);
                }

                // Both ACTION_DOWN and ACTION_MOVE reach this point. A finger above the button's
                // top edge shows the cancel hint, otherwise the recording hint is shown.
                if (event.getY() < 0) {
                    voiceHintLayout.setVisibility(View.INVISIBLE);
                    voiceCancelLayout.setVisibility(View.VISIBLE);

                    textRecordLayout.setVisibility(View.INVISIBLE);
                    textCancelLayout.setVisibility(View.VISIBLE);

                    voiceShortLayout.setVisibility(View.INVISIBLE);
                    voiceLongLayout.setVisibility(View.INVISIBLE);

                    textShortLayout.setVisibility(View.INVISIBLE);
                    textShortLayout.setVisibility(View.INVISIBLE);
                } else {

                    voiceHintLayout.setVisibility(View.VISIBLE);
                    voiceCancelLayout.setVisibility(View.INVISIBLE);

                    textRecordLayout.setVisibility(View.VISIBLE);
                    textCancelLayout.setVisibility(View.INVISIBLE);

                    voiceShortLayout.setVisibility(View.INVISIBLE);
                    textShortLayout.setVisibility(View.INVISIBLE);

                    voiceLongLayout.setVisibility(View.INVISIBLE);
                    textLongLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        return false;
    }

    /**
     * Returns the length in whole seconds of the last finished clip.
     */
    public int isDebug() {
        return recordSeconds;
    }

    /**
     * Broadcasts the music service command intent with command "pause" so other playback stops
     * before recording.
     */
    public void pauseMusicPlayback() {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    /**
     * The recorder gets this activity as its callback before the receiver and storage are created.
     * setVolumeControlStream makes the volume keys adjust the music stream while this screen is
     * shown.
     */
    private void initRecorder() {
        voiceRecorder = new VoiceRecorder(this);
        voiceRecorder.setCallback(this);

        recordReceiver = new RecorderStateReceiver();
        recordStorage = new RecordStorage();
        registerMediaReceiver();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Acts only when the adapter exists and the static ChatAdapter.voicePlaying flag is set. It
     * then stops the adapter's pending message using its voice holder.
     */
    public void connectToServer() {
        if (chatAdapter != null && ChatAdapter.voicePlaying) {
            chatAdapter.stopVoicePlaying(chatAdapter.getPendingMessage(), chatAdapter.getVoiceHolder());
        }
    }

    /**
     * Turns recorder broadcasts into recorder calls: is_recording true sets state 1 and false sets
     * state 0. Otherwise error_code, defaulting to 0, goes to notifyError. When both extras are
     * present, is_recording wins.
     */
    private class RecorderStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("is_recording")) {
                boolean isRecording = intent.getBooleanExtra("is_recording", false);
                voiceRecorder.setRecordingState(isRecording ? 1 : 0);
            } else if (intent.hasExtra("error_code")) {
                int error = intent.getIntExtra("error_code", 0);
                voiceRecorder.notifyError(error);
            }
        }
    }

}
