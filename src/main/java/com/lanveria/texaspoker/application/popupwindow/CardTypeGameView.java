/*
 * Runs a card-matching popup where the player drags public and hole cards onto five result slots,
 * and confirm checks them against the target hand. The constructor inflates the layout, reads the
 * dimensions, finds the views and loads the data. It then schedules a DelayedStartTask for 1.2 s
 * later and registers the click and touch listeners. findResultSlot claims a free slot by corner
 * overlap and tags it. A slot's close button frees it again and sends its card back to the cached
 * start position. Confirm reports through CardSelectionListener whether all five placed cards
 * belong to selectedCards.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

public class CardTypeGameView extends FrameLayout implements View.OnClickListener {

	public Button closeButton;// 关闭按钮
	int smallSpacing;
	int largeSpacing;
	int cardWidth;
	int cardHeight;
	/** 数据模型 */
	private CardGameData gameData;
	private CardSelectionListener selectionListener;
	/** 公共牌 */
	private ImageView[] publicCardViews = new ImageView[5];
	/** 结果牌位 */
	private ImageView[] resultCardViews = new ImageView[5];
	/** 玩家手牌 */
	private ImageView[] holeCardViews = new ImageView[2];
	/** 结果牌位上的关闭按钮 */
	Button[] resultCloseButtons = new Button[5];
	/** 结果牌位标记 */
	ImageView[] resultLabelViews = new ImageView[5];
	/**
	 * Gates the repositioning in refreshCards. The bounds arrays are filled only by cacheBounds,
	 * and placeView with a null bounds would fail.
	 */
	boolean layoutEnabled = false;
	/** 公共牌的初始位置 */
	private CardBounds[] publicCardBounds = new CardBounds[5];
	/** 手牌的初始位置 */
	private CardBounds[] holeCardBounds = new CardBounds[2];
	/** 结果牌位的位置 */
	private CardBounds[] resultCardBounds = new CardBounds[5];
	int spareIndexA;
	int spareIndexB;
	/** 匹配的卡牌信息 */
	SparseArray matchedCards = new SparseArray();
	boolean touchPending = false;

	public CardTypeGameView(Context context, CardGameData data) {
		super(context);
		initView(data);
	}

	/** 记录各牌的初始位置 */
	final void cacheBounds() {
		// Reads frames from the last layout pass, so it is meaningful only after the views are
		// laid out. Both rows have five entries, so one index covers public cards and result
		// slots.
		for (int i = 0; i < 5; i++) {
			publicCardBounds[i] = captureBounds(publicCardViews[i]);
			resultCardBounds[i] = captureBounds(resultCardViews[i]);
		}
		holeCardBounds[0] = captureBounds(holeCardViews[0]);
		holeCardBounds[1] = captureBounds(holeCardViews[1]);
	}

	/** 刷新牌面图片并复位牌的位置 */
	private void refreshCards() {
		publicCardViews[0].setImageResource(gameData.publicCards[0]);
		publicCardViews[1].setImageResource(gameData.publicCards[1]);
		publicCardViews[2].setImageResource(gameData.publicCards[2]);
		publicCardViews[3].setImageResource(gameData.publicCards[3]);
		publicCardViews[4].setImageResource(gameData.publicCards[4]);

		holeCardViews[0].setImageResource(gameData.holeCards[0]);
		holeCardViews[1].setImageResource(gameData.holeCards[1]);
		// Listeners are attached again on each refresh, so every source card is draggable after
		// new data.
		setTouchListeners();

		if (layoutEnabled) {
			for (int i = 0; i < 5; i++) {
				placeView(publicCardViews[i], publicCardBounds[i]);
			}
			placeView(holeCardViews[0], holeCardBounds[0]);
			placeView(holeCardViews[1], holeCardBounds[1]);
		} else {
			return;
		}
	}

	/** 为可拖动的牌设置触摸监听 */
	private void setTouchListeners() {
		for (int i = 0; i < 5; i++) {
			publicCardViews[i].setOnTouchListener(touchListener);
		}
		holeCardViews[0].setOnTouchListener(touchListener);
		holeCardViews[1].setOnTouchListener(touchListener);
	}

	// 是否完成牌型匹配
	private boolean isAllMatched() {
		// Reads matchedCards by position 0..4, so the map must hold at least five entries, which
		// onClick checks first. Each placed view's id maps to a card value that must be in
		// selectedCards. This tests membership only, not counts: the first miss returns false.
		boolean allMatched = true;
		for (int i = 0; i < 5; i++) {
			if (!containsCard(cardValueForId((View.class.cast(matchedCards
					.valueAt(i))).getId()))) {
				allMatched = false;
				break;
			}

		}
		return allMatched;
	}

	/** 按位置摆放视图 */
	final void placeView(View view, CardBounds bounds) {
		// Sets the frame directly without changing layout params.
		view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	private OnTouchListener touchListener = new CardTouchListener(this);
	private Button confirmButton;

	/** 构建结果面板 */
	private void initView(CardGameData data) {
		// Inflates the layout as children of this FrameLayout.
		LayoutInflater inflate = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.compare_cards, this);
		// Dimensions arrive in pixels and are truncated by the int cast.
		cardWidth = (int) getResources().getDimension(R.dimen.layx710);
		cardHeight = (int) getResources().getDimension(R.dimen.layy410);
		smallSpacing = (int) getResources().getDimension(R.dimen.layx8);
		largeSpacing = (int) getResources().getDimension(R.dimen.layx16);
		findViews();
		// Must follow findViews, because setData writes to the view arrays.
		setData(data);

		// 延时1.2秒
		new Handler().postDelayed(new DelayedStartTask(this), 1200);

		setListener();
	}

	/** 获取各UI元素 */
	private void findViews() {
		publicCardViews[0] = (ImageView) findViewById(R.id.pub_card1);
		publicCardViews[1] = (ImageView) findViewById(R.id.pub_card2);
		publicCardViews[2] = (ImageView) findViewById(R.id.pub_card3);
		publicCardViews[3] = (ImageView) findViewById(R.id.pub_card4);
		publicCardViews[4] = (ImageView) findViewById(R.id.pub_card5);

		holeCardViews[0] = (ImageView) findViewById(R.id.hole_card1);
		holeCardViews[1] = (ImageView) findViewById(R.id.hole_card2);

		resultCardViews[0] = (ImageView) findViewById(R.id.result_card1);
		resultCardViews[1] = (ImageView) findViewById(R.id.result_card2);
		resultCardViews[2] = (ImageView) findViewById(R.id.result_card3);
		resultCardViews[3] = (ImageView) findViewById(R.id.result_card4);
		resultCardViews[4] = (ImageView) findViewById(R.id.result_card5);

		resultLabelViews[0] = (ImageView) findViewById(R.id.result_1);
		resultLabelViews[1] = (ImageView) findViewById(R.id.result_2);
		resultLabelViews[2] = (ImageView) findViewById(R.id.result_3);
		resultLabelViews[3] = (ImageView) findViewById(R.id.result_4);
		resultLabelViews[4] = (ImageView) findViewById(R.id.result_5);

		resultCloseButtons[0] = (Button) findViewById(R.id.res_card_close1);
		resultCloseButtons[1] = (Button) findViewById(R.id.res_card_close2);
		resultCloseButtons[2] = (Button) findViewById(R.id.res_card_close3);
		resultCloseButtons[3] = (Button) findViewById(R.id.res_card_close4);
		resultCloseButtons[4] = (Button) findViewById(R.id.res_card_close5);

		closeButton = (Button) findViewById(R.id.close_btn);
		confirmButton = (Button) findViewById(R.id.confirm);
	}

	/** 返回手牌 */
	private void returnCard(View view, int i) {

		// Here view is the slot's close button, and it is hidden. matchedCards is looked up by
		// that button's id to find the card placed in this slot. If no card is there, only the
		// button hides.
		view.setVisibility(View.INVISIBLE);
		View selectedView;
		selectedView = (View) matchedCards.get(view.getId());
		if (selectedView != null) {
			matchedCards.remove(view.getId());
			selectedView.setOnTouchListener(touchListener);
			// The card goes back to its cached start bounds and regains its touch listener, and
			// the slot's label is hidden.
			placeView(selectedView, boundsForId(selectedView.getId()));
			selectedView.setVisibility(View.VISIBLE);
			resultLabelViews[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the seven source-card ids have bounds. Any other id, such as a result slot, gives null.
	 */
	final CardBounds boundsForId(int id) {
		if (id == R.id.pub_card1)
			return publicCardBounds[0];
		if (id == R.id.pub_card2)
			return publicCardBounds[1];
		if (id == R.id.pub_card3)
			return publicCardBounds[2];
		if (id == R.id.pub_card4)
			return publicCardBounds[3];
		if (id == R.id.pub_card5)
			return publicCardBounds[4];
		if (id == R.id.hole_card1)
			return holeCardBounds[0];
		if (id == R.id.hole_card2)
			return holeCardBounds[1];
		else
			return null;
	}

	/**
	 * Unknown ids give -1, which containsCard matches only if selectedCards holds -1.
	 */
	final int cardValueForId(int id) {
		if (id == R.id.pub_card1)
			return gameData.publicCards[0];
		if (id == R.id.pub_card2)
			return gameData.publicCards[1];
		if (id == R.id.pub_card3)
			return gameData.publicCards[2];
		if (id == R.id.pub_card4)
			return gameData.publicCards[3];
		if (id == R.id.pub_card5)
			return gameData.publicCards[4];
		if (id == R.id.hole_card1)
			return gameData.holeCards[0];
		if (id == R.id.hole_card2)
			return gameData.holeCards[1];
		else
			return -1;
	}

	/** 目标牌型中是否包含该牌 */
	private boolean containsCard(int card) {
		// Linear scan of the first five entries of selectedCards.
		boolean contain = false;
		for (int i = 0; i < 5; i++) {

			if (gameData.selectedCards[i] == card) {
				contain = true;
				break;
			}

		}
		return contain;
	}

	/** 获取视图的边界 */
	private CardBounds captureBounds(View view) {
		// A fresh CardBounds is made on each call, so snapshots never share state.
		CardBounds bounds = new CardBounds(this);
		bounds.left = view.getLeft();
		bounds.right = view.getRight();
		bounds.top = view.getTop();
		bounds.bottom = view.getBottom();
		return bounds;
	}

	/**
	 * Snaps a source card back to its start position. A non-source id would pass null bounds.
	 */
	final void relayoutCard(View view) {
		placeView(view, boundsForId(view.getId()));
	}

	/**
	 * 通过牌坐标，查找空闲的牌位
	 * 
	 * @ view 选中牌
	 * **/
	final int findResultSlot(View view) {
		// The dragged card's current frame is tested against each untagged slot in index order,
		// and the first hit wins. A hit means the card's bottom-left, bottom-right, top-right or
		// top-left corner lies strictly inside the slot. For a slot spanning x 100..200 and y
		// 50..150, a card with left 150 and bottom 120 hits through its bottom-left corner. A
		// corner on an edge, or a card covering the whole slot, does not count. Returns -1 when
		// nothing matches.
		CardBounds anchor = captureBounds(view);

		for (int i = 0; i < 5; i++) {

			if (resultCardViews[i].getTag() != null) {
				continue;
			}

			CardBounds bound = resultCardBounds[i];

			// 四角坐标，判定是否匹配
			if (anchor.left > bound.left && anchor.left < bound.right
					&& anchor.bottom > bound.top
					&& anchor.bottom < bound.bottom
					|| anchor.right > bound.left && anchor.right < bound.right
					&& anchor.bottom > bound.top
					&& anchor.bottom < bound.bottom
					|| anchor.top < bound.bottom && anchor.top > bound.top
					&& anchor.right > bound.left && anchor.right < bound.right
					|| anchor.top < bound.bottom && anchor.top > bound.top
					&& anchor.left > bound.left && anchor.left < bound.right)

			{

				// The slot is claimed at once. Only clearing the tag, as onClick does, frees it
				// again.
				resultCardViews[i].setTag("full");
				return i;

			}
		}
		return -1;
	}

	private void setListener() {
		// This view handles slot close and confirm clicks. A later setCloseListener replaces the
		// handler on closeButton.
		for (int i = 0; i < 5; i++) {
			resultCloseButtons[i].setOnClickListener(this);
		}
		closeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		setTouchListeners();
	}

	/** 确认监听 */
	public void setCallback(CardSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/** 判定点是否落在视图范围内(含5像素余量) */
	public boolean isPointInView(int x, int y, android.view.View tempView) {
		// Adds 5 px on each side with inclusive edges. A view at left 100 and width 50 accepts x
		// from 95 to 155.
		int px = tempView.getLeft() - 5;
		int py = tempView.getTop() - 5;
		int pw = tempView.getWidth() + 10;
		int ph = tempView.getHeight() + 10;
		return x >= px && x <= px + pw && y >= py && y <= py + ph;
	}

	/** 设置数据并复原界面 */
	public void setData(CardGameData data) {
		// Replaces the data, redraws the cards, hides every slot close button, frees every slot
		// and empties matchedCards. resultLabelViews are not reset here.
		gameData = data;
		refreshCards();
		// 隐藏结果牌位上的X按钮
		for (Button button : resultCloseButtons) {
			button.setVisibility(View.INVISIBLE);
		}
		// 清除牌位占用标记
		for (ImageView resultCardView : resultCardViews) {
			resultCardView.setTag(null);
		}
		matchedCards.clear();
	}

	public void setCloseListener(android.view.View.OnClickListener listener) {
		// Overrides this view's own onClick for the close button.
		closeButton.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each close button frees its slot index before returnCard gives the card back.
		if (id == R.id.res_card_close1) {
			resultCardViews[0].setTag(null);
			returnCard(v, 0);
		} else if (id == R.id.res_card_close2) {
			resultCardViews[1].setTag(null);
			returnCard(v, 1);
		} else if (id == R.id.res_card_close3) {
			resultCardViews[2].setTag(null);
			returnCard(v, 2);
		} else if (id == R.id.res_card_close4) {
			resultCardViews[3].setTag(null);
			returnCard(v, 3);
		} else if (id == R.id.res_card_close5) {
			resultCardViews[4].setTag(null);
			returnCard(v, 4);
		} else if (id == R.id.confirm) {
			// Confirm needs exactly five placed cards, and fewer shows a toast. With no listener
			// set, the outcome is dropped.
			if (matchedCards.size() == 5) {
				if (isAllMatched()) {
					if (selectionListener != null)
						selectionListener.onCardsMatched(this);
				} else {
					if (selectionListener != null)
						selectionListener.onCardsMismatched(this);
				}
			} else {
				LanveriaApp.getApplication().showToastTop(
						getContext().getString(
								R.string.cardtype_game_not_complete));
			}
		}
	}

}
