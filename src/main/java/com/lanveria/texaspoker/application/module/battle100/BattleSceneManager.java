package com.lanveria.texaspoker.application.module.battle100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanveria.texaspoker.application.gson.Battle100Data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Everything Battle100View draws over the table: the four betting areas with their chips, the
 * dealt cards, the result lines of the areas and rising bubbles. The screen adds to it from
 * several threads; the view's thread calls update and draw about every 20 ms.
 */
public class BattleSceneManager {
	static final int AREAS = 4;
	private Battle100Data battleData;
	private final BattleSeat[] seats = new BattleSeat[AREAS];
	private final List<ChipAnimation> chips = new ArrayList<ChipAnimation>();
	private final List<CardAnimation> cards = new ArrayList<CardAnimation>();
	private final List<FloatingText>[] texts;
	private final List<BubbleText> bubbles = new ArrayList<BubbleText>();
	/** Index 0 is the banker, 1 to 4 the areas. */
	private final boolean[] highlights = new boolean[AREAS + 1];
	private int roundFrame;
	private int roundFrames;

	@SuppressWarnings("unchecked")
	public BattleSceneManager(Battle100Activity activity) {
		texts = new List[AREAS];
		for (int i = 0; i < AREAS; i++) {
			texts[i] = new ArrayList<FloatingText>();
		}
	}

	public void setBattle100Data(Battle100Data battleData) {
		this.battleData = battleData;
	}

	/** The area index, made (with rect) on first use. */
	public synchronized BattleSeat prepareSeat(int index, Rect rect) {
		if (index < 0 || index >= AREAS) {
			return null;
		}
		if (seats[index] == null) {
			seats[index] = new BattleSeat(index, rect);
		}
		return seats[index];
	}

	public synchronized BattleSeat getSeat(int index) {
		return index < 0 || index >= AREAS ? null : seats[index];
	}

	public synchronized void addAnimation(int index, ChipAnimation anim) {
		chips.add(anim);
	}

	public synchronized void addCardAnimation(CardAnimation card) {
		cards.add(card);
	}

	public synchronized void addBubble(BubbleText bubble) {
		bubbles.add(bubble);
	}

	/** Puts a result line on area index; highlight marks a win. */
	public synchronized void addFloatingText(int index, FloatingText text, boolean highlight) {
		if (index < 0 || index >= AREAS) {
			return;
		}
		text.setHighlight(highlight);
		texts[index].add(text);
	}

	public synchronized void clearCards() {
		cards.clear();
	}

	public synchronized void clearTexts() {
		for (List<FloatingText> list : texts) {
			list.clear();
		}
		bubbles.clear();
	}

	public synchronized void clearChips() {
		chips.clear();
		for (BattleSeat seat : seats) {
			if (seat != null) {
				seat.clear();
			}
		}
	}

	public synchronized void clearSeats() {
		for (int i = 0; i < AREAS; i++) {
			seats[i] = null;
		}
	}

	/** Marks area index (-1 the banker) as highlighted. */
	public synchronized void setSeatHighlight(int index, boolean on) {
		if (index >= -1 && index < AREAS) {
			highlights[index + 1] = on;
		}
	}

	/** A round begins: the areas flash for frames frames, starting at frame from. */
	public synchronized void startRound(int from, int frames) {
		roundFrame = from;
		roundFrames = frames;
	}

	public synchronized void update(Context context) {
		Iterator<ChipAnimation> it = chips.iterator();
		while (it.hasNext()) {
			if (!it.next().update()) {
				it.remove();
			}
		}
		for (CardAnimation card : cards) {
			card.update();
		}
		Iterator<BubbleText> bt = bubbles.iterator();
		while (bt.hasNext()) {
			if (!bt.next().update()) {
				bt.remove();
			}
		}
		if (roundFrame < roundFrames) {
			roundFrame++;
		}
	}

	public synchronized void draw(Canvas canvas, Paint paint, boolean debug) {
		boolean flashing = roundFrame < roundFrames && (roundFrame / 5) % 2 == 0;
		for (int i = 0; i < AREAS; i++) {
			BattleSeat seat = seats[i];
			if (seat != null && (highlights[i + 1] || flashing)) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(4f);
				paint.setColor(0xffffde00);
				canvas.drawRect(seat.getRect(), paint);
				paint.setStyle(Paint.Style.FILL);
			}
		}
		for (CardAnimation card : cards) {
			card.draw(canvas, paint);
		}
		for (ChipAnimation chip : chips) {
			chip.draw(canvas, paint);
		}
		for (List<FloatingText> list : texts) {
			for (FloatingText text : list) {
				text.draw(canvas, paint);
			}
		}
		for (BubbleText bubble : bubbles) {
			bubble.draw(canvas, paint);
		}
	}
}
