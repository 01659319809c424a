/*
 * Runs the support screen, which shows FAQ entries, a feedback history list, a text box and an
 * optional attached photo. onCreate creates the HelpfaqHandler first, then initViews finds the
 * views and starts a history load through handleSupportAction(2, 0), and then bindListeners sends
 * every click to one shared ClickHandler. A submission goes through handleSupportAction(3, ...),
 * which rejects blank text and otherwise passes the text, filePath and uploadTag to the handler.
 * Picker results are handed to saveImageHelper, and needSavePhoto shows the image and sets the
 * photo flag and filePath. onBackPressed reads that flag and the text to choose between leaving at
 * once and asking for confirmation.
 */
package com.lanveria.entity.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.entity.hall.SaveImageActivity;
import com.lanveria.message.MessageManager2;
import com.solratro.PopupWindowParams;
import com.umeng.analytics.MobclickAgent;

public class SupportActivity extends LanveriaActivity {

    public EditText inputEdit;
    public View feedbackPanel;
    private ListView historyList;
    TextView faqItemOne;
    TextView faqItemTwo;
    TextView faqItemThree;
    TextView faqItemFour;
    ImageView arrowIconOne;
    ImageView arrowIconTwo;
    ImageView arrowIconThree;
    ImageView arrowIconFour;
    ImageView photoView;
    private TextView photoHintText;
    /**
     * Must exist before initViews runs, because initViews loads the history through it.
     */
    HelpfaqHandler supportRequester;
    ImageButton attachButton;
    HistoryAdapter historyAdapter;
    Button submitButton;
    private ImageView photoPlaceholder;
    /**
     * Wraps the attached bitmap so recycleDrawable can free it when the screen is left without
     * content.
     */
    BitmapDrawable photoDrawable;
    /**
     * Read from a string resource in initViews and sent with every submission.
     */
    String uploadTag;
    private ClickHandler clickHandler;
    /**
     * Null until a TYPE_PICK image arrives, and passed unchanged to submit, so a submission
     * without a photo sends null.
     */
    private String filePath;
    boolean enabled = true;

    private SaveImageActivity saveImageHelper;// 保存图片

    /**
     * Request kinds handed to SaveImageActivity in initSaveImage and told apart again in
     * needSavePhoto.
     */
    public final int TYPE_PICK = 1;
    public final int TYPE_CROP = 2;
    int photo = 0; // 0=未选择反馈图片，1=已选择反馈图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);
        MobclickAgent.onEvent(SupportActivity.this, "ac_faq", "进去FAQ");
        supportRequester = new HelpfaqHandler(this);
        initViews();
        bindListeners();
    }

    /**
     * Must be called before a picker result comes back, because onActivityResult drops results
     * while saveImageHelper is null.
     */
    final void initSaveImage(int largeIcon) {
        saveImageHelper = new SaveImageActivity(largeIcon, TYPE_PICK, this);
    }

    /**
     * The field is cleared only when a live bitmap was actually recycled; an already recycled or
     * missing bitmap leaves the reference in place.
     */
    final void recycleDrawable() {
        if (photoDrawable != null && photoDrawable.getBitmap() != null && !photoDrawable.getBitmap().isRecycled()) {
            photoDrawable.getBitmap().recycle();
            photoDrawable = null;
        }
    }

    /**
     * Action 2 reloads the history, and with parameter 1 it first resets the photo slot to the
     * add-picture art and hint; action 3 submits; any other action does nothing.
     */
    final void handleSupportAction(int action, int parameter) {
        switch (action) {
        case 2: // 载入反馈历史
            if (parameter == 1) {
                photoView.setBackgroundResource(R.drawable.add_pic);
                photoHintText.setText(getString(R.string.bolaola_help_feedback_photo));
            }
            supportRequester.loadHistory(new LoadHistoryCallback(this));
            break;
        case 3: // 提交反馈
            // 验证输入的是否不是空格
            String mes = inputEdit.getText().toString();
            // Whitespace-only input such as "   " trims to empty and is refused, but accepted text
            // is sent untrimmed.
            if (!mes.trim().equals("")) {
                // When the UI is not available the submission is skipped without any message.
                if (isUiAvailable()) {
                    // 发送
                    supportRequester.submit(new SubmitCallback(this), inputEdit.getText().toString(), filePath,
                            uploadTag);
                }
            } else {
                showToast(getString(R.string.bolaola_help_feedback_content_no_empty), Toast.LENGTH_LONG);
                // Restores the button and panel so the user can correct the text and send again.
                submitButton.setEnabled(true);
                feedbackPanel.setVisibility(View.VISIBLE);
            }
        default:
            break;
        }
    }

    @Override
    public void callStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Consumes every DEL key-down and removes the character before the cursor (or the selection)
        // by hand. With an empty field it just swallows the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (inputEdit.length() > 0) {

                Editable editString = inputEdit.getText();

                int start = Math.min(inputEdit.getSelectionStart(), inputEdit.getSelectionEnd());
                int end = Math.max(inputEdit.getSelectionStart(), inputEdit.getSelectionEnd());
                // With the cursor at 5 and no selection, start becomes 4 and one character (4..5)
                // is removed; a selection from 6 back to 2 normalises to 2..6 and removes four
                // characters.
                if (start == end && start > 0) {
                    start--;
                }
                // Deleting from the Editable keeps the cursor at the deletion point.
                if (start >= 0) {
                    editString.delete(start, end);
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void initViews() {
        feedbackPanel = findViewById(R.id.bolaola_feedback_panel);
        submitButton = (Button) findViewById(R.id.bolaola_submit_feedback_btn);
        attachButton = (ImageButton) findViewById(R.id.bolaola_attach_btn);
        // 昵称
        ((TextView) findViewById(R.id.bolaola_nickname_editor)).setText(getString(R.string.bolaola_nick)
                + MessageManager2.getInstance().getMnick());
        faqItemOne = (TextView) findViewById(R.id.faq_item_one);
        faqItemTwo = (TextView) findViewById(R.id.faq_item_two);
        faqItemThree = (TextView) findViewById(R.id.faq_item_three);
        faqItemFour = (TextView) findViewById(R.id.faq_item_four);

        arrowIconOne = (ImageView) findViewById(R.id.faq_expand_icon_one);
        // Only the first FAQ arrow is made visible here; the other three keep their layout
        // visibility.
        arrowIconOne.setVisibility(View.VISIBLE);
        arrowIconTwo = (ImageView) findViewById(R.id.faq_expand_icon_two);
        arrowIconThree = (ImageView) findViewById(R.id.faq_expand_icon_three);
        arrowIconFour = (ImageView) findViewById(R.id.faq_expand_icon_four);
        photoView = (ImageView) findViewById(R.id.bolaola_photo_paster);
        photoHintText = (TextView) findViewById(R.id.bolaola_photo_hint_editor);
        photoPlaceholder = (ImageView) findViewById(R.id.bolaola_photo_placeholder);
        historyList = (ListView) findViewById(R.id.bolaola_history_list);

        // A zero cache colour hint is transparent, so the list background is not filled with a
        // solid colour while scrolling.
        historyList.setCacheColorHint(0);
        // Neither the list nor its rows take focus, which leaves focus with the other views such
        // as the feedback field.
        historyList.setFocusable(false);
        historyList.setItemsCanFocus(false);
        historyAdapter = new HistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        inputEdit = (EditText) findViewById(R.id.bolaola_help_feedback_content);
        // Placed after the adapter is set and the photo views are found; parameter 0 leaves the
        // photo slot as it is.
        handleSupportAction(2, 0);

        uploadTag = getString(R.string.bolaola_help_feedback_tag);
    }

    public void bindListeners() {
        // A single handler serves the submit, attach, FAQ and photo views, so it has to tell them
        // apart by the clicked view.
        clickHandler = new ClickHandler(this);
        ButtonTouchEffect btnTouchEffect = new ButtonTouchEffect();

        inputEdit.addTextChangedListener(new InputWatcher(this));

        submitButton.setOnClickListener(clickHandler);
        submitButton.setOnTouchListener(btnTouchEffect);

        attachButton.setOnClickListener(clickHandler);
        attachButton.setOnTouchListener(btnTouchEffect);
        faqItemOne.setOnClickListener(clickHandler);
        faqItemTwo.setOnClickListener(clickHandler);
        faqItemThree.setOnClickListener(clickHandler);
        faqItemFour.setOnClickListener(clickHandler);
        photoView.setOnClickListener(clickHandler);
    }

    /**
     * Goes through the app-wide default info toast, and only while isUiAvailable() holds.
     */
    public void showToast(String text, int duration) {
        if (isUiAvailable()) {
            LanveriaApp.getInstance().showInfoToastDefault(text);
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared on every back press, before either branch is chosen.
        MessageManager2.getInstance().isInSupport = false;
        // Only an untouched screen leaves at once; whitespace-only text is not equal to "" and so
        // brings up the confirmation popup.
        if (photo == 0 && inputEdit.getText().toString().equals("")) {
            recycleDrawable();
            back();
        } else {
            // Popup id 101 with three-option style; PopupCallback receives the cancel/back choice.
            openPopupWindow(101, new PopupWindowParams(SupportActivity.this, 3, "",
                    getString(R.string.bolaola_help_feedback_ex), getString(R.string.bolaola_help_cancel),
                    getString(R.string.bolaola_help_back), new PopupCallback(SupportActivity.this)));
        }
    }

    @Override
    public void needSavePhoto(final int largeIcon, final Bitmap btm) {
        if (TYPE_PICK == largeIcon) {
            if (btm != null && !btm.isRecycled()) {
                photoHintText.setText("");
                photoPlaceholder.setVisibility(View.GONE);
                photoDrawable = new BitmapDrawable(getResources(), btm);
                photoView.setBackgroundDrawable(photoDrawable);
                photo = 1;
            }
            // Set even when the bitmap was null or recycled, so a path can be recorded with no
            // image shown.
            filePath = BitmapLoader.getCachePath("UserImage");
            if (filePath == null)
                return;
        } else if (TYPE_CROP == largeIcon) {
            LanveriaApp.getInstance().showInfoToastDefault(getString(R.string.bolaola_help_feedback_photo_add_hint));

            if (btm != null && !btm.isRecycled()) {
                photoHintText.setText("");
                photoDrawable = new BitmapDrawable(getResources(), btm);
                photoView.setBackgroundDrawable(photoDrawable);
            }

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Results that arrive before initSaveImage has run are ignored.
        if (saveImageHelper != null)
            saveImageHelper.onActivityResult(requestCode, resultCode, data);
    }
}
