/*
 * Builds and drives the in-room chat popup: text input, a paged emoji grid with three tiers, a
 * quick-phrase list, a history list, and mic and speaker status icons. createPopupWindow runs
 * buildWindow, then bindListeners, then updateVipState. That order matters because the later steps
 * use the views, historyData and quickPhrases that buildWindow sets up. The helper adapters and
 * listeners hold this instance and read its package-visible fields directly. The static
 * savedInput, savedTab and savedCategory fields carry the draft text and the last tab across
 * instances. A Timer runs RefreshTask from construction until close cancels it.
 */
package com.solratro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioTrack;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.BasePopupWindow;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.message.MessageManager2;
import com.dorraro.RoomActivity;
import com.dorraro.config.GifConfig;
import com.dorraro.message.ChatMessage;
import com.dorraro.message.CountTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天弹出框
 */
public class ChatPopupWindow extends BasePopupWindow {

    /**
     * Sets the defaults, points the three emoji tiers at the GifConfig id arrays, and creates both
     * list adapters before any view exists. The refresh task starts after 100 ms and repeats every
     * 500 ms. Because close cancels this Timer and a cancelled java.util.Timer cannot schedule
     * again, a closed popup cannot restart its refresh.
     */
    public ChatPopupWindow(RoomActivity activity) {
        super(activity, null);
        unreadFlag = 0;
        state = 0;
        pendingDismiss = false;
        voiceHistoryLimit = 2;
        voiceHistoryCount = 2;
        maxInputLength = 8000;
        emojiIdsTab0 = GifConfig.freeFaceIds;
        emojiIdsTab1 = GifConfig.vipFaceIds;
        emojiIdsTab2 = GifConfig.paidFaceIds;
        currentTab = 0;
        itemCount = 0;
        gridViewsList = new ArrayList();
        context = (LanveriaActivity)activity;
        createAdapters();
        refreshTimer = new Timer();
        refreshTask = new RefreshTask(this);
        refreshTimer.schedule(refreshTask, 100L, 500L);
    }

    /**
     * Highlights the tab and rebuilds the emoji pages for tier 0, 1 or 2. Any other value changes
     * nothing.
     */
    final void selectCategory(int tab) {
        switch (tab) {
        case 0:
            selectTab(categoryTabA, categoryTabB, categoryTabC);
            loadEmojiPages(0);
            break;

        case 1:
            categoryIconB.setBackgroundResource(R.drawable.room_chat_face_icon5);
            selectTab(categoryTabB, categoryTabA, categoryTabC);
            loadEmojiPages(1);
            break;

        case 2:
            categoryIconC.setBackgroundResource(R.drawable.room_chat_face_icon5);
            selectTab(categoryTabC, categoryTabA, categoryTabB);
            loadEmojiPages(2);
            break;
        }
    }

    /**
     * Sets the selected text tab's background, clears the other two, then sets all three category
     * icons for the chosen tab. Because this runs after the icon assignments in selectCategory,
     * the icons set here are the ones that remain.
     */
    private void selectTab(TextView selectedTab, TextView otherTab, TextView otherTab2) {
        selectedTab.setBackgroundResource(R.drawable.room_chat_brow_category);
        otherTab.setBackgroundDrawable(null);
        otherTab2.setBackgroundDrawable(null);
        if (categoryTabA.equals(selectedTab)) {
            categoryIconA.setBackgroundResource(R.drawable.room_chat_face_icon1);
            categoryIconB.setBackgroundResource(R.drawable.room_chat_face_icon4);
            categoryIconC.setBackgroundResource(R.drawable.room_chat_face_icon3);
        } else if (categoryTabB.equals(selectedTab)) {
            categoryIconA.setBackgroundResource(R.drawable.room_chat_face_icon5);
            categoryIconB.setBackgroundResource(R.drawable.room_chat_face_icon6);
            categoryIconC.setBackgroundResource(R.drawable.room_chat_face_icon3);
        } else if (categoryTabC.equals(selectedTab)) {
            categoryIconA.setBackgroundResource(R.drawable.room_chat_face_icon5);
            categoryIconB.setBackgroundResource(R.drawable.room_chat_face_icon4);
            categoryIconC.setBackgroundResource(R.drawable.room_chat_face_icon7);
        }
    }

    /**
     * Draft text kept across popup instances: saved in onClosing, restored in buildWindow and
     * cleared when a message is sent.
     */
    static String savedInput;

    private void recordSentText(String s) {
    }

    /**
     * Tab 1 shows the quick-phrase panel and hides the emoji panel. Tab 0 only rebuilds the emoji
     * pages for the saved category. Other values do nothing.
     */
    private void showTab(int tab) {
        switch(tab) {
        case 1:
            phrasePageMarker.setVisibility(View.VISIBLE);
            emojiPageMarker.setVisibility(View.GONE);
            phrasePanel.setVisibility(View.VISIBLE);
            emojiPanel.setVisibility(View.GONE);
            break;

        case 0:
            selectCategory(savedCategory);
            break;
        }
    }

    static int savedTab = 0;
    static int savedCategory = 0;
    private int unreadFlag;
    private Button sendButton;
    public LanveriaActivity context;
    EditText inputEdit;
    ImageView emojiTabIcon;
    ImageView phraseTabIcon;
    ImageView emojiPageMarker;
    ImageView phrasePageMarker;
    ImageView categoryIconA;
    ImageView categoryIconB;
    ImageView categoryIconC;
    TextView categoryTabA;
    TextView categoryTabB;
    TextView categoryTabC;
    RelativeLayout emojiPanel;
    RelativeLayout phrasePanel;
    private ListView recentMessageList;
    private ImageView faceButton;
    private ImageView voiceButton;
    private ImageView closeButton;
    private ImageView micIcon;
    private TextView micLabel;
    private ImageView speakerIcon;
    private TextView speakerLabel;
    /**
     * Account tier from updateVipState: 0 means neither vip nor paid amount, 1 means vip only, 2
     * means paid amount only, 3 means both. ImageAdapter reads it to dim locked tiers.
     */
    int state;
    boolean pendingDismiss;
    private ListView listView;
    private View view;
    private ChatPopupWindow$ChatMessageAdapter messageAdapter;
    int voiceHistoryLimit;
    int voiceHistoryCount;
    String quickPhrases[];
    int maxInputLength;
    int emojiIdsTab0[];
    int emojiIdsTab1[];
    int emojiIdsTab2[];
    /**
     * Emoji tier currently shown. ImageAdapter reads it on every count and bind, so it must be set
     * before the pages are attached.
     */
    int currentTab;
    int itemCount;
    private List gridViewsList;
    private ViewPager pager;
    private GridItemClickListener gridItemListener;
    private PageChangeListener pageChangeListener;
    private ImageView pageDot0;
    private ImageView pageDot1;
    private ImageView pageDot2;
    private ImageView pageDot3;
    private int width;
    private int height;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    ChatPopupWindow$ChatHistoryAdapter historyAdapter;
    /**
     * Rows for the history list, one map per message. It is created in buildWindow and refilled by
     * refreshHistory.
     */
    List historyData;
    public String presetTexts[];
    AudioTrack audioTrack;
    boolean showHint;

    /**
     * Marks one of the four pager dots as chosen and the rest as unchosen. Positions outside 0 to
     * 3 leave the dots as they are.
     */
    final void updatePageDots(int position) {
        switch (position) {
            case 0:
                pageDot0.setBackgroundResource(R.drawable.room_chat_brow_pager_chose);
                pageDot1.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot2.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot3.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                break;
            case 1:
                pageDot0.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot1.setBackgroundResource(R.drawable.room_chat_brow_pager_chose);
                pageDot2.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot3.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                break;
            case 2:
                pageDot0.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot1.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot2.setBackgroundResource(R.drawable.room_chat_brow_pager_chose);
                pageDot3.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                break;
            case 3:
                pageDot0.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot1.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot2.setBackgroundResource(R.drawable.room_chat_brow_pager_unchose);
                pageDot3.setBackgroundResource(R.drawable.room_chat_brow_pager_chose);
                break;
        }
    }

    /**
     * Rebuilds the pager for a tier. Page counts depend on tier and orientation: in portrait tier
     * 0 gets 3 pages, tier 1 gets 2 and tier 2 gets 4; in landscape tiers 0 and 2 get 2 pages and
     * tier 1 gets 1. Each page is a GridView with its own ImageAdapter for page i. The pager gets
     * a new adapter and returns to page 0.
     */
    final void loadEmojiPages(int tab) {
        // Set before any adapter is created, because the adapters branch on this value.
        currentTab = tab;
        gridViewsList.clear();
        itemCount = 0;

        int pageCount = 0;
        if (LanveriaApp.getInstance().isPortraitMode()) {
            switch (tab) {
                case 0:
                    pageDot2.setVisibility(View.VISIBLE);
                    pageDot3.setVisibility(View.GONE);
                    pageCount = 3;
                    break;

                case 2:
                    pageDot2.setVisibility(View.VISIBLE);
                    pageDot3.setVisibility(View.VISIBLE);
                    pageCount = 4;
                    break;

                case 1:
                    pageDot2.setVisibility(View.GONE);
                    pageDot3.setVisibility(View.GONE);
                    pageCount = 2;
                    break;
            }
        } else {
            // This branches on currentTab, which was just set to tab, so both orientations switch
            // on the same value.
            switch (currentTab) {
                case 2:
                case 0:
                    pageDot1.setVisibility(View.VISIBLE);
                    pageCount = 2;
                    break;

                case 1:
                    pageDot1.setVisibility(View.GONE);
                    pageCount = 1;
                    break;
            }
        }
        for (int i = 0; i < pageCount; i++) {
            View pageView = LayoutInflater.from(getContext()).inflate(R.layout.room_chat_grid_sample, null);
            GridView gridView = (GridView)pageView.findViewById(R.id.room_chat_grid);
            gridView.setAdapter(new ChatPopupWindow$ImageAdapter(this, getContext(), i));
            if (LanveriaApp.getInstance().isPortraitMode()) {
                gridView.setNumColumns(5);
            }
            else {
                gridView.setNumColumns(9);
            }
            gridView.setOnItemClickListener(gridItemListener);
            gridViewsList.add(gridView);
        }
        pager.setAdapter(new EmojiPagerAdapter(this, gridViewsList));
        pager.setCurrentItem(0);
        updatePageDots(0);
    }

    /**
     * Refills historyData from CountTracker's chat history and reattaches both lists. It needs
     * historyData and both ListViews from buildWindow to exist already.
     */
    private void refreshHistory() {
        recentMessageList.setAdapter(messageAdapter);
        LinkedList chatList = new LinkedList();
        CountTracker.copyHistory(chatList);
        historyData.clear();
        // With no history, a single entry holding only the "no history" text is added. It has no
        // username, so the history adapter draws it as a content-only line.
        if (chatList.size() == 0) {
            Map map = new HashMap();
            map.put("content", ((RoomActivity)getContext()).getResources().getString(R.string.room_chat_no_history));
            historyData.add(map);
        } else {
            for (int i = 0; i <= chatList.size() - 1; i++) {
                Map map = new HashMap();
                map.put("username", ((ChatMessage)chatList.get(i)).name);
                map.put("content", ((ChatMessage)chatList.get(i)).content);
                historyData.add(map);
            }

        }
        // Setting the adapter again, rather than notifying the old one, makes the list redraw from
        // the refilled data.
        listView.setAdapter(historyAdapter);
    }

    private void createAdapters() {
        messageAdapter = new ChatPopupWindow$ChatMessageAdapter(this, LanveriaApp.getInstance(), 1);

        historyAdapter = new ChatPopupWindow$ChatHistoryAdapter(this, LanveriaApp.getInstance());
    }

    /**
     * When micSwitch is off the icon and label show the closed state, and when it is on they show
     * the open state.
     */
    final void updateMicIcon() {
        if (!PreferenceUtils.micSwitch) {
            micIcon.setImageResource(R.drawable.room_chat_microphone1);
            micLabel.setText(R.string.room_chat_talk_close);
        } else {
            micIcon.setImageResource(R.drawable.room_chat_microphone);
            micLabel.setText(R.string.room_chat_talk_open);
        }
    }

    final void updateSpeakerIcon() {
        if (!PreferenceUtils.speakerSwitch) {
            speakerIcon.setImageResource(R.drawable.room_chat_incallspeaker);
            speakerLabel.setText(R.string.room_chat_declarer_open);
        } else {
            speakerIcon.setImageResource(R.drawable.room_chat_outcallspeaker);
            speakerLabel.setText(R.string.room_chat_declarer_close);
        }
    }

    /**
     * An empty input just closes the popup. Non-empty text is sent only while getMnick() is
     * non-null, but the field and the saved draft are cleared either way before closing.
     */
    final void sendInput() {
        String content = inputEdit.getText().toString();
        if (content != null && !content.equals("")) {
            if (MessageManager2.getInstance().getMnick() != null) {
                recordSentText(content);
                ((RoomActivity)getContext()).getRoomSocket().sendChat(content, "");
            }
            inputEdit.setText("");
            savedInput = "";
            close();
        } else {
            savedInput = "";
            close();
        }
    }

    @Override
    public void showAt(int x, int y, int flags, boolean isKeyboardVisible) {
        super.showAt(x, y, flags, isKeyboardVisible);
        // Marks the chat as open in CountTracker once the popup is shown. onClosing sets it back
        // to false.
        CountTracker.getInstance().setChatOpen(true);
    }

    /**
     * Nothing is wired when the window is null. A single CategoryClickListener is shared by the
     * two panel tab icons, the three category icons and the three category labels.
     */
    public void bindListeners(PopupWindow popupWindow) {
        if (popupWindow != null) {
            inputEdit.setOnKeyListener(new InputKeyListener(this));
            recentMessageList.setOnItemClickListener(new HistoryItemClickListener(this));
            listView.setOnItemClickListener(new QuickPhraseItemClickListener(this));
            sendButton.setOnTouchListener(new ButtonTouchEffect());
            sendButton.setOnClickListener(new SendClickListener(this));
            faceButton.setOnClickListener(new FaceClickListener(this));
            inputEdit.setOnClickListener(new InputClickListener(this));
            CategoryClickListener categoryListener = new CategoryClickListener(this);
            emojiTabIcon.setOnClickListener(categoryListener);
            phraseTabIcon.setOnClickListener(categoryListener);
            categoryIconA.setOnClickListener(categoryListener);
            categoryIconB.setOnClickListener(categoryListener);
            categoryIconC.setOnClickListener(categoryListener);
            categoryTabA.setOnClickListener(categoryListener);
            categoryTabB.setOnClickListener(categoryListener);
            categoryTabC.setOnClickListener(categoryListener);
            voiceButton.setOnClickListener(new VoiceClickListener(this));
            voiceButton.setOnTouchListener(new ButtonTouchEffect());
            closeButton.setOnClickListener(new CloseClickListener(this));
            closeButton.setOnTouchListener(new ButtonTouchEffect());
        }
    }

    @Override
    public PopupWindow createPopupWindow()  {
        PopupWindow popupWindow = buildWindow();
        bindListeners(popupWindow);
        // updateVipState returns false only for a null window, and in that case the caller gets
        // null instead of a window.
        if (!updateVipState(popupWindow)) {
            popupWindow = null;
        }
        return popupWindow;
    }

    @Override
    public void onPrepare()
    {
    }

    @Override
    public void onClosing() {
        CountTracker.getInstance().setChatOpen(false);
        LanveriaApp.getInstance().vibrator.cancel();
        // Keeps the unsent text so the next popup's buildWindow can restore it.
        savedInput = (new StringBuilder(String.valueOf(inputEdit.getText()))).toString();
    }

    /**
     * Derives state from getMvip() and getMpamount(). For example, vip 2 with amount 0 gives state
     * 1. It then refreshes the history, which needs the views from buildWindow. With a null window
     * nothing changes and the method returns false.
     */
    public boolean updateVipState(PopupWindow popWindow) {
        if (popWindow == null) {
        }
        else {
            if (MessageManager2.getInstance().getMvip() == 0 && MessageManager2.getInstance().getMpamount() == 0) {
                state = 0;
            } else if (MessageManager2.getInstance().getMvip() > 0 && MessageManager2.getInstance().getMpamount() > 0) {
                state = 3;
            } else if (MessageManager2.getInstance().getMvip() > 0) {
                state = 1;
            } else if (MessageManager2.getInstance().getMpamount() > 0) {
                state = 2;
            }
            refreshHistory();
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        ((InputMethodManager)((RoomActivity)getContext()).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        // Stops the periodic refresh. The timer cannot be rescheduled after this.
        refreshTimer.cancel();
        audioTrack = null;
        super.close();
    }

    /**
     * Sends the phrase at the given index when it is non-empty, with the same getMnick() condition
     * as sendInput, then posts a DelayedShowTask 300 ms later. An empty phrase just closes the
     * popup.
     */
    public void onQuickPhraseClick(int index) {
        String message = quickPhrases[index];
        if (message != null && !message.equals("")) {
            if (MessageManager2.getInstance().getMnick() != null) {
                recordSentText(message);
                ((RoomActivity)getContext()).getRoomSocket().sendChat(message, "");
            }
            new DelayedShowTask(this, 111, null).post(300);
        } else {
            close();
        }
    }

    /**
     * Inflates the chat layout into a non-focusable PopupWindow sized 480 by 800 scaled units,
     * with width and height swapped in landscape. It looks up every view and restores the draft
     * text and saved tab. historyData is created here, so refreshHistory must not run before this
     * method.
     */
    public PopupWindow buildWindow() {

        LayoutInflater inflater = (LayoutInflater)((RoomActivity)getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (LanveriaApp.getInstance().isPortraitMode()) {
            width = DimenUtil.scaleShortSide(480);
            height = DimenUtil.scaleLongSide(800);
        }
        else {
            width = DimenUtil.scaleLongSide(800);
            height = DimenUtil.scaleShortSide(480);
        }
        historyData = new ArrayList();
        view = inflater.inflate(R.layout.room_chat_tool, null);
        view.setFocusableInTouchMode(true);
        PopupWindow popupWindow = new PopupWindow(view, width, height,false);
        // A background drawable is set on the PopupWindow, here an empty BitmapDrawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        pager = (ViewPager)view.findViewById(R.id.room_chat_viewpager);
        inputEdit = (EditText)view.findViewById(R.id.room_chat_input);
        pageDot0 = (ImageView)view.findViewById(R.id.room_chat_pager_tip1);
        pageDot1 = (ImageView)view.findViewById(R.id.room_chat_pager_tip2);
        pageDot2 = (ImageView)view.findViewById(R.id.room_chat_pager_tip3);
        pageDot3 = (ImageView)view.findViewById(R.id.room_chat_pager_tip4);
        faceButton = (ImageView)view.findViewById(R.id.room_chat_face);
        emojiPanel = (RelativeLayout)view.findViewById(R.id.room_chat_body_category);
        phrasePanel = (RelativeLayout)view.findViewById(R.id.room_chat_body_quickphrase);
        emojiTabIcon = (ImageView)view.findViewById(R.id.chat_tab_category_icon);
        phraseTabIcon = (ImageView)view.findViewById(R.id.chat_tab_quickphrase_icon);
        emojiPageMarker = (ImageView)view.findViewById(R.id.chat_tab_category_mark);
        phrasePageMarker = (ImageView)view.findViewById(R.id.chat_tab_quickphrase_mark);
        categoryIconA = (ImageView)view.findViewById(R.id.room_chat_category_image_group_free);
        categoryIconB = (ImageView)view.findViewById(R.id.room_chat_category_image_vip);
        categoryIconC = (ImageView)view.findViewById(R.id.room_chat_category_image_genuine);
        categoryTabA = (TextView)view.findViewById(R.id.room_chat_category_text_group_free);
        categoryTabB = (TextView)view.findViewById(R.id.room_chat_category_text_vip);
        categoryTabC = (TextView)view.findViewById(R.id.room_chat_category_text_genuine);
        voiceButton = (ImageView)view.findViewById(R.id.room_chat_voice);
        micIcon = (ImageView)view.findViewById(R.id.room_chat_switch_microphone);
        micLabel = (TextView)view.findViewById(R.id.room_chat_browxf);
        // Run immediately after the mic views are looked up, so they show the current switch state
        // when the window opens.
        updateMicIcon();
        closeButton = (ImageView)view.findViewById(R.id.room_chat_keyborad);
        speakerIcon = (ImageView)view.findViewById(R.id.room_chat_voice_out);
        speakerLabel = (TextView)view.findViewById(R.id.room_chat_voice_out_text);
        updateSpeakerIcon();
        inputEdit.setText(savedInput);
        quickPhrases = GifConfig.quickPhrases;
        GifConfig.refresh();
        listView = (ListView)view.findViewById(R.id.room_chat_history_list);
        recentMessageList = (ListView) view.findViewById(R.id.room_chat_quickphrase_list);
        sendButton = (Button)view.findViewById(R.id.room_chat_send);
        if (MessageManager2.getInstance().getUnreadCount() > 0) {
            unreadFlag = 1;
        } else {
            unreadFlag = 0;
        }
        // The listeners are created before showTab, because showing tab 0 rebuilds the emoji
        // grids, and each grid receives gridItemListener.
        gridItemListener = new GridItemClickListener(this);
        pageChangeListener = new PageChangeListener(this);
        showTab(savedTab);
        pager.setOnPageChangeListener(pageChangeListener);
        popupWindow.setSoftInputMode(32);
        return popupWindow;
    }

}
