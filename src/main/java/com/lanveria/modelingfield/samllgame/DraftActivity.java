/*
 * Runs a drag-and-drop puzzle in which five narrow tiles and two wide tiles are dragged by touch
 * onto five slot buttons. onTouch follows the raw screen position through down, move and up
 * events. On release it docks the tile into the first free slot under the finger: the tile is
 * hidden, its background is copied onto the slot, its view id goes into vids and its pre-drag
 * rectangle is saved per slot. Each undo button reverses one slot from that saved state. After
 * every drop, isPuzzleSolved compares the placed ids with the level's answer ids from GameManager
 * and either calls getReward or shows a DraftFinishDialog. resetBoard needs tileBounds to have
 * been filled by captureTileBounds first.
 */
package com.lanveria.modelingfield.samllgame;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.DialogUtil;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.DeviceUtil;

import java.util.Arrays;

/**
 * 小游戏：填图
 */
public class DraftActivity extends LanveriaActivity implements View.OnClickListener,
		View.OnTouchListener {

	/** Log Tag */
	final String TAG = this.getClass().getSimpleName();

	/** 屏幕宽度 */
	static int screenWidth = 0;
	/** 屏幕高度 */
	static int screenHeight = 0;

	/** 起始位置x */
	int orgx;
	/** 起始位置y */
	int orgy;
	/** 根局Layout */
	private RelativeLayout boardLayout = null;
	/** 左侧窄小球1 */
	private Button tileButton1 = null;
	/** 2 */
	private Button tileButton2 = null;
	/** 3 */
	private Button tileButton3 = null;
	/** 4 */
	private Button tileButton4 = null;
	/** 5 */
	private Button tileButton5 = null;
	/** 1-5初始位置 */
	private Bounds[] tileBounds = new Bounds[5];
	/** 右侧宽小球1 */
	private Button wideButton1 = null;
	/** 2 */
	private Button wideButton2 = null;
	/** 6-7初始位置 */
	private Bounds[] wideBounds = new Bounds[2];

	/** 目标区域1 */
	private Button slotButton1 = null;
	/** 2 */
	private Button slotButton2 = null;
	/** 3 */
	private Button slotButton3 = null;
	/** 4 */
	private Button slotButton4 = null;
	/** 5 */
	private Button slotButton5 = null;
	/** 拖动前位置 */
	private int startLeft = 0;
	/** 拖动前位置 */
	private int startTop = 0;
	/** 拖动前位置 */
	private int startRight = 0;
	/** 拖动前位置 */
	private int startBotom = 0;

	/**
	 * Tag written onto a slot by dockTile; a non-null tag marks the slot as occupied, and onClick
	 * finds the slot again through boardLayout by this tag.
	 */
	final String[] slotTags = { "targetButton1", "targetButton2",
			"targetButton3", "targetButton4", "targetButton5" };

	private TextView hallButton = null;

	// 左侧窄小球返回按钮
	/** 下排左一回退按钮 */
	private Button undoButton1 = null;
	/** 下排左二回退按钮 */
	private Button undoButton2 = null;
	/** 下排左三回退按钮 */
	private Button undoButton3 = null;
	/** 下排左四回退按钮 */
	private Button undoButton4 = null;
	/** 下排左五回退按钮 */
	private Button undoButton5 = null;
	/** 小球拖动中标志 */
	private boolean isMoving = false;

	/**
	 * Pre-drag rectangle of the tile docked in slot 1 (saved2 to saved5 follow the same pattern);
	 * the matching undo button puts the tile back here.
	 */
	private Bounds saved1 = null;
	private Bounds saved2 = null;
	private Bounds saved3 = null;
	private Bounds saved4 = null;
	private Bounds saved5 = null;

	/**
	 * View id of the tile docked in each slot, in slot order; 0 means the slot is empty, and undo
	 * looks the tile up by this id.
	 */
	private int[] vids = new int[5];

	/** 关卡数据 */
	LevelData gameData = null;

	/**
	 * Used only to post the delayed start task from onCreate.
	 */
	private Handler mHandler = new DraftHandler(this);

	/**
	 * Slot位置传入Tile View
	 * 
	 * @param v
	 *            View
	 * @param slot
	 *            Slot
	 * @param targetTag
	 */
	private void dockTile(final View v, Button slot, String targetTag) {

		// The tag makes later drops skip this slot, since ACTION_UP only accepts slots whose tag
		// is null.
		slot.setTag(targetTag);
		slot.setBackgroundDrawable(v.getBackground());

		// The tile is hidden and moved over the slot, so only the slot's copied background shows
		// the placement.
		v.setVisibility(View.INVISIBLE);
		v.layout(slot.getLeft(), slot.getTop(), slot.getRight(), slot.getBottom());
	}

	/**
	 * Tile view恢复初始位置
	 * 
	 * @param v
	 *            View
	 * @param orginBound
	 *            Bounds
	 */
	private void layoutAt(final Button v, Bounds orginBound) {
		v.layout(orginBound.left, orginBound.top, orginBound.right,
				orginBound.bottom);
	}

	/**
	 * 获取View初始位置坐标
	 * 
	 * @param bound
	 *            Bounds
	 * @param v
	 *            View
	 */
	private void captureBounds(Bounds bound, Button v) {
		// Before the first layout pass these getters return 0, so meaningful bounds need a
		// laid-out view.
		bound.left = v.getLeft();
		bound.top = v.getTop();
		bound.right = v.getRight();
		bound.bottom = v.getBottom();
	}

	/**
	 * 初始化（数据、左侧、右侧小球）
	 */
	private void init() {
		// Level data must be loaded first because both background loops read gameData.
		loadGameData();

		applyTileBackgrounds();
		applyWideBackgrounds();
	}

	/**
	 * 初始小球位置
	 */
	final void captureTileBounds() {
		// Each call replaces the stored Bounds with fresh objects, so it takes the positions the
		// views have right now.
		tileBounds[0] = new Bounds(this);
		captureBounds(tileBounds[0], tileButton1);
		tileBounds[1] = new Bounds(this);
		captureBounds(tileBounds[1], tileButton2);
		tileBounds[2] = new Bounds(this);
		captureBounds(tileBounds[2], tileButton3);
		tileBounds[3] = new Bounds(this);
		captureBounds(tileBounds[3], tileButton4);
		tileBounds[4] = new Bounds(this);
		captureBounds(tileBounds[4], tileButton5);

		wideBounds[0] = new Bounds(this);
		captureBounds(wideBounds[0], wideButton1);
		wideBounds[1] = new Bounds(this);
		captureBounds(wideBounds[1], wideButton2);
	}

	/**
	 * 加载数据
	 */
	private void loadGameData() {
		gameData = GameManager.getInstance().getLevelData();
	}

	/**
	 * 通关奖励弹出
	 */
	public void getReward() {
		// With no level data loaded, no reward dialog is shown.
		if (gameData != null) {
			DialogUtil.showWaitingDialog(this, "请您稍候.", false, new RewardCallback(
					this));
		}
	}

	/**
	 * 设置窄小球图标
	 */
	public void applyTileBackgrounds() {
		Button[] tiles = { tileButton1, tileButton2, tileButton3, tileButton4,
				tileButton5 };
		// The loop stops at once if gameData or its background array is null; otherwise the array
		// needs at least one entry per tile.
		for (int c = 0; c < tiles.length && gameData != null
				&& gameData.getTileBackgrounds() != null; c++) {
			Button tile = tiles[c];
			tile.setBackgroundResource(gameData.getTileBackgrounds()[c]);
		}
	}

	/**
	 * 设置宽小球背景
	 */
	public void applyWideBackgrounds() {
		Button[] tiles = { wideButton1, wideButton2 };
		for (int c = 0; c < tiles.length && gameData != null
				&& gameData.getWideBackgrounds() != null; c++) {
			Button tile = tiles[c];
			tile.setBackgroundResource(gameData.getWideBackgrounds()[c]);
		}
	}

	public boolean isPuzzleSolved() {
		if (gameData != null) {
			// Works on a copy so vids keeps its slot order for undo; sorting makes the check
			// order-free. Example: vids {7,3,5,1,9} and answers {9,1,3,5,7} both sort to
			// {1,3,5,7,9} and match.
			int[] vidTemp = vids.clone();
			Arrays.sort(vidTemp);
			Arrays.sort(gameData.getAnswerIds());

			// While a slot is empty its 0 stays in the sorted copy, so a match needs every slot
			// filled unless the answers contain 0. With all five filled and no match, a type-0
			// dialog opens, which shows its own wrong-answer texts instead of the title and
			// message passed here.
			if (Arrays.equals(vidTemp, gameData.getAnswerIds())) {
				return true;
			} else if (!(vids[0] == 0) && !(vids[1] == 0) && !(vids[2] == 0)
					&& !(vids[3] == 0) && !(vids[4] == 0)) {
				// 没有选正确
				new DraftFinishDialog(this,
						2130837821,
						getString(com.lanveria.texaspoker.core.R.string.draft_wrong_title),
						String.format(
								getString(com.lanveria.texaspoker.core.R.string.draft_reward),
								0), 0).show();

			}
		}
		// Also reached with no level data or while some slot is still empty.
		return false;
	}

	/**
	 * 重新开始
	 */
	public void resetBoard() {
		// Needs tileBounds filled by captureTileBounds; a null entry would fail in layoutAt.
		layoutAt(tileButton1, tileBounds[0]);
		tileButton1.setVisibility(View.VISIBLE);
		layoutAt(tileButton2, tileBounds[1]);
		tileButton2.setVisibility(View.VISIBLE);
		layoutAt(tileButton3, tileBounds[2]);
		tileButton3.setVisibility(View.VISIBLE);
		layoutAt(tileButton4, tileBounds[3]);
		tileButton4.setVisibility(View.VISIBLE);
		layoutAt(tileButton5, tileBounds[4]);
		tileButton5.setVisibility(View.VISIBLE);

		layoutAt(wideButton1, wideBounds[0]);
		wideButton1.setVisibility(View.VISIBLE);
		layoutAt(wideButton2, wideBounds[1]);
		wideButton2.setVisibility(View.VISIBLE);

		// Hiding the undo buttons and clearing the tags below keeps undo from acting. onClick
		// checks the slot tag, so the saved bounds left in saved1 to saved5 go unused.
		undoButton1.setVisibility(View.INVISIBLE);
		undoButton2.setVisibility(View.INVISIBLE);
		undoButton3.setVisibility(View.INVISIBLE);
		undoButton4.setVisibility(View.INVISIBLE);
		undoButton5.setVisibility(View.INVISIBLE);

		slotButton1.setTag(null);
		slotButton2.setTag(null);
		slotButton3.setTag(null);
		slotButton4.setTag(null);
		slotButton5.setTag(null);
		// Zeroed so isPuzzleSolved treats every slot as empty again.
		vids[0] = 0;
		vids[1] = 0;
		vids[2] = 0;
		vids[3] = 0;
		vids[4] = 0;

		slotButton1.setBackgroundDrawable(null);
		slotButton2.setBackgroundDrawable(null);
		slotButton3.setBackgroundDrawable(null);
		slotButton4.setBackgroundDrawable(null);
		slotButton5.setBackgroundDrawable(null);

		// Reloads the level and backgrounds, then captures bounds again after the tiles are
		// already back at their start positions.
		init();
		captureTileBounds();
	}

	@Override
	public void onClick(View v) {
		// Each undo branch acts only when its slot is still tagged and has saved bounds. It shows
		// the tile again at its pre-drag rectangle, hides the undo button, and clears the slot's
		// tag, background and vids entry.
		if (v == undoButton1) {
			if (boardLayout.findViewWithTag(slotTags[0]) != null && saved1 != null) {
				// vids[0] is non-zero here because a tagged slot was always filled together with
				// its id in ACTION_UP.
				this.findViewById(vids[0]).setVisibility(View.VISIBLE);
				this.findViewById(vids[0]).layout(saved1.left, saved1.top,
						saved1.right, saved1.bottom);
				undoButton1.setVisibility(View.INVISIBLE);
				boardLayout.findViewWithTag(slotTags[0]).setTag(null);
				
				slotButton1.setBackgroundDrawable(null);
				vids[0] = 0;
			}
		} else if (v == undoButton2) {
			if (boardLayout.findViewWithTag(slotTags[1]) != null && saved2 != null) {
				this.findViewById(vids[1]).setVisibility(View.VISIBLE);
				this.findViewById(vids[1]).layout(saved2.left, saved2.top,
						saved2.right, saved2.bottom);
				undoButton2.setVisibility(View.INVISIBLE);
				boardLayout.findViewWithTag(slotTags[1]).setTag(null);
				
				slotButton2.setBackgroundDrawable(null);
				vids[1] = 0;
			}
		} else if (v == undoButton3) {
			if (boardLayout.findViewWithTag(slotTags[2]) != null && saved3 != null) {
				this.findViewById(vids[2]).setVisibility(View.VISIBLE);
				this.findViewById(vids[2]).layout(saved3.left, saved3.top,
						saved3.right, saved3.bottom);
				undoButton3.setVisibility(View.INVISIBLE);
				boardLayout.findViewWithTag(slotTags[2]).setTag(null);
				
				vids[2] = 0;
				slotButton3.setBackgroundDrawable(null);
			}

		} else if (v == undoButton4) {
			if (boardLayout.findViewWithTag(slotTags[3]) != null && saved4 != null) {
				this.findViewById(vids[3]).setVisibility(View.VISIBLE);
				this.findViewById(vids[3]).layout(saved4.left, saved4.top,
						saved4.right, saved4.bottom);
				undoButton4.setVisibility(View.INVISIBLE);
				boardLayout.findViewWithTag(slotTags[3]).setTag(null);
				
				vids[3] = 0;
				slotButton4.setBackgroundDrawable(null);
			}

		} else if (v == undoButton5) {
			if (boardLayout.findViewWithTag(slotTags[4]) != null && saved5 != null) {
				this.findViewById(vids[4]).layout(saved5.left, saved5.top,
						saved5.right, saved5.bottom);
				this.findViewById(vids[4]).setVisibility(View.VISIBLE);
				undoButton5.setVisibility(View.INVISIBLE);
				boardLayout.findViewWithTag(slotTags[4]).setTag(null);
				
				vids[4] = 0;
				slotButton5.setBackgroundDrawable(null);
			}

		} else if (v == hallButton) {
			// Leaves the puzzle for the hall and closes this screen.
			Intent intent = new Intent(DraftActivity.this, HallActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 在页面不进入sleep状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Kept in static fields used to clamp dragging in ACTION_MOVE.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		setContentView(2130903057);

		boardLayout = (RelativeLayout) findViewById(R.id.boardLayout);

		hallButton = (TextView) findViewById(R.id.hallButton);
		hallButton.setOnClickListener(this);
		hallButton.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		undoButton1 = (Button) findViewById(R.id.btn_Undo1);
		undoButton1.setOnClickListener(this);
		undoButton1.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		undoButton2 = (Button) findViewById(R.id.btn_Undo2);
		undoButton2.setOnClickListener(this);
		undoButton2.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		undoButton3 = (Button) findViewById(R.id.btn_Undo3);
		undoButton3.setOnClickListener(this);
		undoButton3.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		undoButton4 = (Button) findViewById(R.id.btn_Undo4);
		undoButton4.setOnClickListener(this);
		undoButton4.setOnTouchListener(ButtonTouchEffect.getTouchListener());
		undoButton5 = (Button) findViewById(R.id.btn_Undo5);
		undoButton5.setOnClickListener(this);
		undoButton5.setOnTouchListener(ButtonTouchEffect.getTouchListener());

		// Tiles and slots use this activity's onTouch. The undo and hall buttons get click
		// handling plus the shared touch effect.
		tileButton1 = (Button) findViewById(R.id.leftBtn1);
		tileButton1.setOnTouchListener(this);
		tileButton2 = (Button) findViewById(R.id.leftBtn2);
		tileButton2.setOnTouchListener(this);
		tileButton3 = (Button) findViewById(R.id.leftBtn3);
		tileButton3.setOnTouchListener(this);
		tileButton4 = (Button) findViewById(R.id.leftBtn4);
		tileButton4.setOnTouchListener(this);
		tileButton5 = (Button) findViewById(R.id.leftBtn5);
		tileButton5.setOnTouchListener(this);

		wideButton1 = (Button) findViewById(R.id.rightBtn1);
		wideButton1.setOnTouchListener(this);
		wideButton2 = (Button) findViewById(R.id.rightBtn2);
		wideButton2.setOnTouchListener(this);

		// Slots also receive onTouch, but a press inside any slot turns dragging off, so slots
		// never move.
		slotButton1 = (Button) findViewById(R.id.targetArea_btn1);
		slotButton1.setOnTouchListener(this);
		slotButton2 = (Button) findViewById(R.id.targetArea_btn2);
		slotButton2.setOnTouchListener(this);
		slotButton3 = (Button) findViewById(R.id.targetArea_btn3);
		slotButton3.setOnTouchListener(this);
		slotButton4 = (Button) findViewById(R.id.targetArea_btn4);
		slotButton4.setOnTouchListener(this);
		slotButton5 = (Button) findViewById(R.id.targetArea_btn5);
		slotButton5.setOnTouchListener(this);

		init();

		mHandler.postDelayed(new DelayedStartTask(this), 1000);

		Log.d(TAG, "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back opens the hall and finishes this screen, and the event is still passed on to the
		// superclass.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(DraftActivity.this, HallActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	/**
	 * Touch 处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false for every action, so click handling is not consumed here.
		Drawable background;
		int action;
		boolean retVal = false;

		// Move to front;
		v.bringToFront();

		action = event.getAction();
		Log.i("TAG", "Touch:" + action);

		background = v.getBackground();

		// A view without a background ignores the whole gesture.
		if (background != null) {
			if (DeviceUtil.isMutateNeeded()) {
				// mutate keeps the color filter below from reaching other views that share the
				// same drawable state.
				background.mutate();
			}

			switch (action) {
			// ACTION_DOWN = 0;
			case MotionEvent.ACTION_DOWN: {// 按下Button

				// Raw screen coordinates are kept as the reference point for the first move delta,
				// and the rectangle below is where a failed drop returns to.
				orgx = (int) event.getRawX();
				orgy = (int) event.getRawY();

				startLeft = v.getLeft();
				startTop = v.getTop();
				startRight = v.getRight();
				startBotom = v.getBottom();

				// 判断摁下的区域位置，看是否有没有被填充。
				if (GameManager.getInstance().isPointInView(orgx, orgy,
						slotButton1)) {
					isMoving = false;
				} else if (GameManager.getInstance().isPointInView(orgx, orgy,
						slotButton2)) {
					isMoving = false;
				} else if (GameManager.getInstance().isPointInView(orgx, orgy,
						slotButton3)) {
					isMoving = false;
				} else if (GameManager.getInstance().isPointInView(orgx, orgy,
						slotButton4)) {
					isMoving = false;
				} else if (GameManager.getInstance().isPointInView(orgx, orgy,
						slotButton5)) {
					isMoving = false;
				} else {
					// Dragging starts only when the press is outside all five slots. DST_IN with
					// alpha 100 of 255 dims the tile to about 39% opacity while it is held.
					isMoving = true;
					background.setColorFilter(Color.argb(100, 0x00, 0x00, 0x00),
							PorterDuff.Mode.DST_IN);

					v.setBackgroundDrawable(background);
				}

				retVal = false;
			}
				break;

			// ACTION_UP = 1;
			case MotionEvent.ACTION_UP: {
				if (isMoving) {
					// Slots are tested in order 1 to 5 against the release point, and the first
					// free one that contains it wins. Example: with slot 1 occupied and the point
					// inside slot 2, the tile docks in slot 2.
					orgx = (int) event.getRawX();
					orgy = (int) event.getRawY();

					// 拖动小球是否在某个范围内。
					if (GameManager.getInstance().isPointInView(orgx, orgy,
							slotButton1) && slotButton1.getTag() == null) {
						dockTile(v, slotButton1, slotTags[0]);
						saved1 = new Bounds(this);
						saved1.left = startLeft;
						saved1.top = startTop;
						saved1.right = startRight;
						saved1.bottom = startBotom;
						undoButton1.setVisibility(View.VISIBLE);
						undoButton1.bringToFront();
						vids[0] = v.getId();
						Log.d(TAG, "startLeft = " + startLeft + ",startTop ="
								+ startTop + ",startRight = " + startRight
								+ ",startBotom = " + startBotom);

					} else if (GameManager.getInstance().isPointInView(orgx, orgy,
							slotButton2) && slotButton2.getTag() == null) {
						dockTile(v, slotButton2, slotTags[1]);
						saved2 = new Bounds(this);
						saved2.left = startLeft;
						saved2.top = startTop;
						saved2.right = startRight;
						saved2.bottom = startBotom;
						undoButton2.setVisibility(View.VISIBLE);
						undoButton2.bringToFront();
						vids[1] = v.getId();
						Log.d(TAG, "startLeft = " + startLeft + ",startTop ="
								+ startTop + ",startRight = " + startRight
								+ ",startBotom = " + startBotom);

					} else if (GameManager.getInstance().isPointInView(orgx, orgy,
							slotButton3) && slotButton3.getTag() == null) {
						dockTile(v, slotButton3, slotTags[2]);
						saved3 = new Bounds(this);
						saved3.left = startLeft;
						saved3.top = startTop;
						saved3.right = startRight;
						saved3.bottom = startBotom;
						undoButton3.setVisibility(View.VISIBLE);
						undoButton3.bringToFront();
						vids[2] = v.getId();
						Log.d(TAG, "startLeft = " + startLeft + ",startTop ="
								+ startTop + ",startRight = " + startRight
								+ ",startBotom = " + startBotom);

					} else if (GameManager.getInstance().isPointInView(orgx, orgy,
							slotButton4) && slotButton4.getTag() == null) {
						dockTile(v, slotButton4, slotTags[3]);
						saved4 = new Bounds(this);
						saved4.left = startLeft;
						saved4.top = startTop;
						saved4.right = startRight;
						saved4.bottom = startBotom;
						undoButton4.setVisibility(View.VISIBLE);
						undoButton4.bringToFront();
						vids[3] = v.getId();
						Log.d(TAG, "startLeft = " + startLeft + ",startTop ="
								+ startTop + ",startRight = " + startRight
								+ ",startBotom = " + startBotom);

					} else if (GameManager.getInstance().isPointInView(orgx, orgy,
							slotButton5) && slotButton5.getTag() == null) {
						dockTile(v, slotButton5, slotTags[4]);
						saved5 = new Bounds(this);
						saved5.left = startLeft;
						saved5.top = startTop;
						saved5.right = startRight;
						saved5.bottom = startBotom;
						undoButton5.setVisibility(View.VISIBLE);
						undoButton5.bringToFront();
						vids[4] = v.getId();
						Log.d(TAG, "startLeft = " + startLeft + ",startTop ="
								+ startTop + ",startRight = " + startRight
								+ ",startBotom = " + startBotom);
					} else {
						Log.d(TAG, "not in area");
						// Outside every free slot, the tile snaps back to where it was at
						// ACTION_DOWN.
						v.layout(startLeft, startTop, startRight, startBotom);
					}
					// The dragged view was brought to front at ACTION_DOWN, so the undo buttons
					// are raised again to stay on top.
					undoButton1.bringToFront();
					undoButton2.bringToFront();
					undoButton3.bringToFront();
					undoButton4.bringToFront();
					undoButton5.bringToFront();
					// 拖动到某个范围内后，判断是否符合要求。
					if (isPuzzleSolved()) {

						Log.d(TAG, "完成了");
						getReward();
					}

					// Removes the dimming added at ACTION_DOWN.
					background.clearColorFilter();

					v.setBackgroundDrawable(background);
				}

				retVal = false;
			}

				break;

			// ACTION_MOVE = 2;
			case MotionEvent.ACTION_MOVE: {
				if (isMoving) {
					int newX = (int) event.getRawX();
					int newY = (int) event.getRawY();

					// The delta since the last event is added to every edge, and orgx and orgy are
					// updated afterwards, so each move is incremental. Example: left 100, width
					// 80, finger +30 gives left 130, right 210.
					int dx = newX - orgx;
					int dy = newY - orgy;

					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int botom = v.getBottom() + dy;

					// 控制移动范围
					if (left < 0) {
						// 左边
						right = v.getWidth();
						// Clamping keeps the size: a left edge of -10 becomes 0 with right equal
						// to the width. With screenWidth 720 and width 80, a right edge of 730
						// becomes 720 with left 640.
						left = 0;
					}
					if (right > screenWidth) {
						// 右边
						right = screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						// 上边
						botom = v.getHeight();
						top = 0;
					}
					if (botom > screenHeight) {
						// 下边
						botom = screenHeight;
						top = botom - v.getHeight();
					}
					v.layout(left, top, right, botom);
					Log.i("", "position：" + left + ", " + top + ", " + right
							+ ", " + botom);
					orgx = (int) event.getRawX();
					orgy = (int) event.getRawY();
				}
				retVal = false;
			}
				break;
			// ACTION_CANCEL = 3;
			case MotionEvent.ACTION_CANCEL:
				// Only removes the dimming; the tile stays where the last move placed it.
				background.clearColorFilter();
				v.setBackgroundDrawable(background);
				retVal = false;
				break;
			default:
				retVal = false;
			}
		}
		return retVal;
	}
}
