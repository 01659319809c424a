/*
 * An activity with two tabs: club and private room. onCreate inflates the layout and finds the
 * views (initViews), then creates the ClubHelper, wires listeners (bindListeners) and picks a tab
 * from the "jumpToClub" extra. The private-room tab loads rooms lazily through a RoomListLoader.
 * Typing in the id box goes through RoomIdTextWatcher into applySearch, which filters the loader's
 * list into displayedRooms and notifies the grid adapter. The join paths store choices in
 * PlayerData or LanveriaApp, start RoomActivity with a "findroom" extra and finish this activity.
 */
package com.lanveria.texaspoker.application.module.halllist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.activity.Route;
import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.club.ClubHelper;
import com.lanveria.texaspoker.application.utils.BackgroundHelper;
import com.lanveria.texaspoker.application.widget.AutoReSizeTextView;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.php.PayHelper;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PrivateRoomActivity extends LanveriaActivity {
    /**
     * REQUEST_CODE_1 to REQUEST_CODE_4 are REQUEST_CODE_BASE plus 1 to 4.
     */
    public static final int REQUEST_CODE_BASE = 196898;
    public static final int REQUEST_CODE_1 = 196899;
    public static final int REQUEST_CODE_2 = 196900;
    public static final int REQUEST_CODE_3 = 196901;
    public static final int REQUEST_CODE_4 = 196902;
    /**
     * These tab ids are written to AppChannel's room tab when a tab is shown; onDestroy always
     * writes TAB_CLUB back.
     */
    public static final int TAB_CLUB = 4113;
    public static final int TAB_PRIVATE_ROOM = 4114;
    TextView moneyText;
    ImageView backButton;

    ImageView clubTab;
    ImageView privateRoomTab;

    RelativeLayout clubLayout;
    RelativeLayout privateRoomLayout;

    EditText clubLayoutEdit;
    ImageView clubLayoutConfirm;
    TextView clubLayoutF2f;
    TextView clubLayoutScan;
    RelativeLayout clubLayoutCreateTable;
    ImageView clubLayoutSummaryIcon;
    ImageView clubLayoutHelpIcon;

    ClubHelper clubHelper;

    ImageView reloadButton;
    Button createPrivateRoomButton;
    GridView roomGrid;

    LinearLayout hintLayout;
    ImageView searchIcon;
    RelativeLayout searchClear;
    ImageView rechargeButton;
    EditText idSearchEdit;
    RoomListLoader roomLoader;
    RoomGridAdapter roomAdapter;
    TextView emptyListTips;
    /**
     * After an empty search this is the loader's own list object; after a filtered search it is a
     * separate list holding the matching room maps.
     */
    List<Map<String, String>> displayedRooms = null;

    /**
     * Scratch list used by filterRooms: a copy of the loader's list from which non-matching rooms
     * are removed.
     */
    private List<Map<String, String>> filteredRooms = null;

    /**
     * Last key passed to applySearch; an empty key means "show all rooms".
     */
    private String searchKeyword = "";


    TouchFeedback touchHandler = TouchFeedback.getInstance();
    BackgroundHelper backgroundHelper = new BackgroundHelper();

    /**
     * Must run after initViews, since every field used here is found there. Most tappable views
     * share touchHandler for press feedback and clickListener for the click. hintLayout gets only
     * the click listener.
     */
    private void bindListeners() {
        clubTab.setOnTouchListener(touchHandler);
        clubTab.setOnClickListener(clickListener);
        privateRoomTab.setOnTouchListener(touchHandler);
        privateRoomTab.setOnClickListener(clickListener);

        clubLayoutConfirm.setOnTouchListener(touchHandler);
        clubLayoutConfirm.setOnClickListener(clickListener);
        clubLayoutF2f.setOnTouchListener(touchHandler);
        clubLayoutF2f.setOnClickListener(clickListener);
        clubLayoutScan.setOnTouchListener(touchHandler);
        clubLayoutScan.setOnClickListener(clickListener);
        clubLayoutCreateTable.setOnTouchListener(touchHandler);
        clubLayoutCreateTable.setOnClickListener(clickListener);
        clubLayoutSummaryIcon.setOnTouchListener(touchHandler);
        clubLayoutSummaryIcon.setOnClickListener(clickListener);
        clubLayoutHelpIcon.setOnTouchListener(touchHandler);
        clubLayoutHelpIcon.setOnClickListener(clickListener);


        reloadButton.setOnTouchListener(touchHandler);
        reloadButton.setOnClickListener(clickListener);
        createPrivateRoomButton.setOnTouchListener(touchHandler);
        createPrivateRoomButton.setOnClickListener(clickListener);
        rechargeButton.setOnTouchListener(touchHandler);
        rechargeButton.setOnClickListener(clickListener);
        backButton.setOnTouchListener(touchHandler);
        backButton.setOnClickListener(clickListener);
        hintLayout.setOnClickListener(clickListener);
        searchClear.setOnTouchListener(touchHandler);
        searchClear.setOnClickListener(clickListener);
        moneyText.setText(AmountFormatter.format(PlayerData.getInstance().getMmoney()));
        // Starts displayedRooms as an empty list before any load or search replaces it.
        displayedRooms = new ArrayList<Map<String, String>>();
        roomAdapter = new RoomGridAdapter(this, this);
        roomGrid.setAdapter(roomAdapter);

        // A DownloadState instance handles grid item clicks.
        DownloadState itemClickListener = new DownloadState(this);

        roomGrid.setLongClickable(false);
        roomGrid.setOnTouchListener(touchHandler);
        roomGrid.setOnItemClickListener(itemClickListener);

        idSearchEdit.addTextChangedListener(new RoomIdTextWatcher(this));
    }

    /**
     * The club search goes through ClubHelper; ClubSearchCallback handles the result.
     */
    final void searchClubRooms(final String roomid) {
        clubHelper.search(roomid, new ClubSearchCallback(this));
    }

    /**
     * The selected tab image is disabled so tapping it again does nothing; the create-room button
     * exists only on the private-room tab.
     */
    final void showClubTab() {
        AppChannel.getInstance().setRoomTab(TAB_CLUB);
        clubTab.setBackgroundResource(R.drawable.club_room_title);
        clubTab.setEnabled(false);
        privateRoomTab.setBackgroundResource(R.drawable.private_room_title_unselected);
        privateRoomTab.setEnabled(true);

        clubLayout.setVisibility(View.VISIBLE);
        privateRoomLayout.setVisibility(View.GONE);

        createPrivateRoomButton.setVisibility(View.GONE);
    }

    final void showPrivateRoomTab() {
        AppChannel.getInstance().setRoomTab(TAB_PRIVATE_ROOM);
        clubTab.setBackgroundResource(R.drawable.club_room_title_unselected);
        clubTab.setEnabled(true);
        privateRoomTab.setBackgroundResource(R.drawable.private_room_title);
        privateRoomTab.setEnabled(false);

        clubLayout.setVisibility(View.GONE);
        privateRoomLayout.setVisibility(View.VISIBLE);

        createPrivateRoomButton.setVisibility(View.VISIBLE);

        // The loader is created lazily (here, in applySearch and in createPrivateRoom); every
        // switch to this tab starts a new load.
        if (roomLoader == null) {
            roomLoader = new RoomListLoader(this);
        }

        roomLoader.load(new RoomListLoadedCallback(this));
    }

    private void initViews() {
        backgroundHelper.setBackground(findViewById(R.id.privateroom_bg), R.drawable.privateroom_bg);
        // The view is an AutoReSizeTextView but is kept as a plain TextView.
        moneyText = (AutoReSizeTextView) findViewById(R.id.privateroom_user_money);

        clubTab = (ImageView) findViewById(R.id.club_tab);
        privateRoomTab = (ImageView) findViewById(R.id.privateroom_tab);

        clubLayout = (RelativeLayout) findViewById(R.id.club_layout);
        privateRoomLayout = (RelativeLayout) findViewById(R.id.privateroom_layout);

        clubLayoutEdit = (EditText) findViewById(R.id.club_layout_edt);
        clubLayoutConfirm = (ImageView) findViewById(R.id.club_layout_confirm);
        clubLayoutF2f = (TextView) findViewById(R.id.club_layout_f2f);
        clubLayoutScan = (TextView) findViewById(R.id.club_layout_scan);
        clubLayoutCreateTable = (RelativeLayout) findViewById(R.id.club_layout_create_table);
        clubLayoutSummaryIcon = (ImageView) findViewById(R.id.club_layout_summary_icon);
        clubLayoutHelpIcon = (ImageView) findViewById(R.id.club_layout_help_icon);

        reloadButton = (ImageView) findViewById(R.id.reload_data);
        // The reload button starts out disabled.
        reloadButton.setEnabled(false);
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        searchIcon = (ImageView) findViewById(R.id.privateroom_search_icon);
        searchClear = (RelativeLayout) findViewById(R.id.privateroom_search_clear);
        roomGrid = (GridView) findViewById(R.id.privateroom_roomgrid);
        roomGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        createPrivateRoomButton = (Button) findViewById(R.id.create_privateroom);
        backButton = (ImageView) findViewById(R.id.privateroom_back);
        rechargeButton = (ImageView) findViewById(R.id.privateroom_recharge_btn);
        emptyListTips = (TextView) findViewById(R.id.emptyListTips);
        idSearchEdit = (EditText) findViewById(R.id.privateroom_idSearch);
    }

    /**
     * Shallow copy: a new list holding the same map objects. Removing entries from the copy leaves
     * the loader's list intact, but editing a map changes both. roomLoader must already exist.
     */
    private List<Map<String, String>> copyRoomList() {
        List<Map<String, String>> source = roomLoader.getRoomList();
        int size = source.size();
        List<Map<String, String>> destination = new ArrayList<Map<String, String>>(size);
        for (int i = 0; i < size; i++) {
            destination.add(source.get(i));
        }
        return destination;
    }

    final void requestRoomList() {
        // Sends a request with an empty int array; the outcome goes to the success or error
        // listener.
        PayHelper.request(new int[] {}, new RequestSuccessListener(this), new RequestErrorListener(this));
    }

    /**
     * Marks the join in PlayerData (type 1, flag true), records way 6, and passes "findroom" 6.
     * finish() removes this screen from the back stack.
     */
    final void toRoom(int findRoomWay) {
        PlayerData.getInstance().setJoinType(1);
        PlayerData.getInstance().setJoinFlag(true);

        LanveriaApp.WAY_OF_INTO_ROOM = 6;

        Intent intent = new Intent(PrivateRoomActivity.this, RoomActivity.class);
        intent.putExtra("findroom", 6);
        startActivity(intent);
        finish();
    }

    public void queryRooms(TreeMap<String, Object> paralist) {

        // Passes the query parameters with 0 and a SoundManager callback to the loader.
        roomLoader.query(paralist, 0, new SoundManager(this));
    }

    /**
     * Rebuilds displayedRooms from the loader's full list, not from the current display, so each
     * search starts fresh. If the loader's list is empty, it returns early and displayedRooms
     * stays as it was.
     */
    public void filterRooms(List<Map<String, String>> desroomlist, String key) {
        filteredRooms = copyRoomList();

        if (filteredRooms == null || filteredRooms.size() == 0) return;

        Iterator<Map<String, String>> iter = filteredRooms.iterator();
        while (iter.hasNext()) {
            Map<String, String> k = iter.next();
            // The match is a case-sensitive substring test on "roomId": key "12" keeps "3120" and
            // "12" but drops "45". Every room map must contain "roomId", or contains() throws a
            // NullPointerException.
            if (!k.get("roomId").contains(key)) {
                iter.remove();
            }
        }


        if (displayedRooms != null && displayedRooms.size() > 0) {
            displayedRooms.clear();
            displayedRooms = null;
        }


        // displayedRooms gets a new list with the surviving rooms in their original order.
        int k = filteredRooms.size();
        displayedRooms = new ArrayList<Map<String, String>>(k);
        for (int i = 0; i < k; i++) {
            displayedRooms.add(filteredRooms.get(i));
        }
    }

    /**
     * A non-empty key filters; an empty key restores the loader's full list by reference. Either
     * way the adapter is told to redraw.
     */
    public void applySearch(String key) {
        searchKeyword = key;
        if (!TextUtils.isEmpty(searchKeyword)) {
            filterRooms(displayedRooms, searchKeyword);

        } else {

            if (roomLoader == null)
                roomLoader = new RoomListLoader(this);
            displayedRooms = roomLoader.getRoomList();

        }
        roomAdapter.notifyDataSetChanged();
    }

    public void joinRoomAt(int whichRoom) {
        // The same index is stored as both the room position and the selected room before
        // entering.
        PlayerData.getInstance().setRoomPosition(whichRoom);
        PlayerData.getInstance().setSelectedRoom(whichRoom);
        PlayerData.getInstance().setJoinFlag(true);

        // 用户点击了那个桌子
        toRoom(1);

    }

    @Override
    public void onBackPressed() {
        // If Route reports that the previous activity was a room, it opens HallListActivity
        // explicitly, pops Route's entry and finishes; otherwise it uses the normal back().
        if (Route.isLastActivityRoom()) {
            Intent intent = new Intent(this, HallListActivity.class);
            startActivity(intent);
            Route.popActivity();
            finish();
        } else {
            back();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.layout_activity_privateroom);
        initViews();

        // ClubHelper must exist before a tab is shown, because the club tab's search path uses it.
        clubHelper = new ClubHelper(this);

        bindListeners();

        Intent intent = getIntent();
        // The default is true, so the club tab opens unless the caller passes false.
        boolean jumpToClub = intent.getBooleanExtra("jumpToClub", true);

        if (jumpToClub) {
            showClubTab();
        } else {
            showPrivateRoomTab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        backgroundHelper.releaseBackground(findViewById(R.id.privateroom_bg));

        // Resets the shared tab choice to the club tab whichever tab was last shown.
        AppChannel.getInstance().setRoomTab(TAB_CLUB);
    }

    public void createPrivateRoom() {
        if (roomLoader == null) {
            roomLoader = new RoomListLoader(this);
        }


        // Disabled before loading so repeated taps can't start a second create load while
        // CreateRoomCallback is pending.
        createPrivateRoomButton.setEnabled(false);

        roomLoader.load(new CreateRoomCallback(this));
    }

    public void openRoomDirect() {
        // Enters the room with "findroom" 13 without changing WAY_OF_INTO_ROOM.
        Intent intent = new Intent(PrivateRoomActivity.this, RoomActivity.class);
        intent.putExtra("findroom", 13);
        startActivity(intent);
        finish();
    }

    public void openRoomWithWay() {
        // 记录进入房间的方式
        LanveriaApp.getApplication();
        // Same entry as openRoomDirect, but it first records way 9 in LanveriaApp.
        LanveriaApp.WAY_OF_INTO_ROOM = 9;
        Intent intent = new Intent(PrivateRoomActivity.this, RoomActivity.class);
        intent.putExtra("findroom", 13);
        startActivity(intent);
        finish();
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so clickListener is
     * already set when bindListeners uses it.
     */
    View.OnClickListener clickListener = new PrivateRoomClickListener(this);
}
