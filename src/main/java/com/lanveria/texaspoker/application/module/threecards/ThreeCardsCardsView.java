/*
 * Shows the three cards of a result. setCards stores the codes and callback, showCards converts
 * each two-character code with parseCardCode and shows the face from CardImageLoader, then
 * HideCardsRunnable is posted for 2000 ms later. resetCards restores card backs, clears the stored
 * result and calls the callback from the last setCards. startAllPulses and clearAnimations start
 * and stop an endless shrink pulse on each card.
 */
package com.lanveria.texaspoker.application.module.threecards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.application.config.CardImageLoader;
import com.lanveria.texaspoker.core.R;

public class ThreeCardsCardsView extends RelativeLayout {

	private static final String PLUS_SIGN = "+";
	/**
	 * Filled by initView in every constructor; the other methods index slots 0 to 2.
	 */
	private ImageView[] cardViews = new ImageView[3];
	private int mStatus = 0;
	private String[] cardCodes;
	private int cardType = 0;
	private String resultText;

	private resultCallback callback = null;

	public ThreeCardsCardsView(Context context) {
		super(context);
		initView();
	}

	public ThreeCardsCardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void setCardImage(ImageView cardView, int cardCode) {
		Bitmap bitmap = CardImageLoader.getCardBitmap(cardCode);
		BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
		cardView.setBackgroundDrawable(bmpDraw);
	}

	/**
	 * The first character picks a suit value (1→3, 2→1, 3→4, 4→2), shifted left 8 bits. The second
	 * is the rank: '2' to '9' as written, '1' as 14, and A to D as 10 to 13, case-insensitive.
	 * Example "3C": 4<<8 = 1024 plus 12 gives 1036. Null, a length other than 2, or an unknown
	 * character gives -1.
	 */
	public static int parseCardCode(String code) {
		if (code != null && code.length() == 2) {
			int suitValue, pointValue = -1;
			String suit = code.substring(0, 1);
			if (suit.equalsIgnoreCase("1")) {
				suitValue = 3;
			} else if (suit.equalsIgnoreCase("2")) {
				suitValue = 1;
			} else if (suit.equalsIgnoreCase("3")) {
				suitValue = 4;
			} else if (suit.equalsIgnoreCase("4")) {
				suitValue = 2;
			} else {
				return -1;
			}
			suitValue = suitValue << 8;

			String point = code.substring(1, 2);
			if (point.compareToIgnoreCase("1") > 0
					&& point.compareToIgnoreCase("9") <= 0) {
				pointValue = Integer.parseInt(point);
			} else if (point.equalsIgnoreCase("1")) {
				pointValue = 14;
			} else if (point.equalsIgnoreCase("A")) {
				pointValue = 10;
			} else if (point.equalsIgnoreCase("B")) {
				pointValue = 11;
			} else if (point.equalsIgnoreCase("C")) {
				pointValue = 12;
			} else if (point.equalsIgnoreCase("D")) {
				pointValue = 13;
			} else {
				return -1;
			}
			return suitValue + pointValue;
		}
		return -1;
	}

	private void startPulse(View view) {
		AnimationSet as = new AnimationSet(true);
		// Scales from 1.0 to 0.8 around the center in 100 ms; a repeat count of -1 with REVERSE
		// makes it pulse until the animation is cleared.
		ScaleAnimation sa = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(100);
		sa.setRepeatCount(-1);
		sa.setRepeatMode(Animation.REVERSE);
		as.setInterpolator(new AccelerateInterpolator());
		as.addAnimation(sa);
		view.startAnimation(as);
	}

	private void showCards() {
		if (cardViews != null) {
			if (cardCodes != null) {
				// Reads the first three codes without a length check; an unparsable code sends -1
				// to the image loader.
				for (int i = 0; i < 3; ++i) {
					int code = parseCardCode(cardCodes[i]);
					setCardImage(cardViews[i], code);
				}
			}
		}
		// Posted even when there are no codes to show.
		postDelayed(new HideCardsRunnable(this), 2000);
	}

	final void resetCards() {
		cardType = 0;
		cardCodes = null;
		resultText = null;
		for (int i = 0; i < 3; i++) {
			cardViews[i].setBackgroundResource(R.drawable.card_back);
		}
		if (callback != null) {
			callback.onCardsReset();
		}
	}

	public void setCards(int type, String[] code, String result,
			resultCallback callback) {
		cardType = type;
		cardCodes = code;
		resultText = result;
		this.callback = callback;
		showCards();
	}

	protected void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.threecards_cards_area, this);
		cardViews[0] = (ImageView) findViewById(R.id.threecards_card1);
		cardViews[1] = (ImageView) findViewById(R.id.threecards_card2);
		cardViews[2] = (ImageView) findViewById(R.id.threecards_card3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void startAllPulses() {
		for (int i = 0; i < 3; ++i) {
			startPulse(cardViews[i]);
		}
	}

	public void clearAnimations() {
		for (int i = 0; i < 3; i++) {
			cardViews[i].clearAnimation();
			// Redraws each card so it returns to full size after its animation is cleared.
			cardViews[i].postInvalidate();
		}
	}
}
