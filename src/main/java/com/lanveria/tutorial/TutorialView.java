/*
 * Draws a tutorial whose steps are numbered 0 to 8 in drawStep onto a translucent SurfaceView, and
 * moves between those steps on taps. surfaceCreated starts run() on its own thread. run() keeps
 * calling renderFrame, which clears the canvas, paints the layers and the current step's content,
 * then sleeps so each frame takes about 30 ms, or 120 ms on some steps. Touch handling on the UI
 * thread changes index and raises needsStepUpdate. The render loop then flags the neighbouring
 * steps in pendingRedraw, so drawStep repeats their one-time setup (progress values, sprite
 * positions, animations) when they are entered. Step data is shared through the TutorialState
 * singleton, and canProceed blocks taps while that state reports pending work.
 */
package com.lanveria.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.Logger;
import com.lanveria.common.PaintPool;
import com.lanveria.common.utils.BitmapCache;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageManager2;
import com.lanveria.tutorial.animation.PanelAnimation;
import com.lanveria.tutorial.animation.SequenceAnimation;
import com.lanveria.tutorial.config.TutorialConfig;
import com.lanveria.tutorial.config.TutorialDimens;
import com.lanveria.tutorial.entity.TutorialPlayer;
import com.lanveria.tutorial.entity.TutorialSprite;
import com.lanveria.tutorial.entity.TutorialState;
import com.lanveria.tutorial.manager.PopupManager;
import com.lanveria.tutorial.surface.BackgroundLayer;
import com.lanveria.tutorial.surface.EffectLayer;
import com.lanveria.tutorial.surface.HandLayer;
import com.lanveria.tutorial.surface.NameLayer;
import com.lanveria.tutorial.surface.OverlayLayer;
import com.lanveria.tutorial.surface.RuleLayer;
import com.dorraro.config.land.LandButtons;
import com.dorraro.config.land.LandCoords;
import com.dorraro.config.land.LandLayout;
import com.dorraro.message.CountTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The view is also its own SurfaceHolder.Callback and the Runnable of its render thread, so the
 * surface's lifetime starts and stops the drawing loop.
 */
public class TutorialView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Created in init with alpha 122 of 255, about 48% opaque; steps 3 and 4 give it to every
     * sprite whose type is 270.
     */
    private Paint highlightPaint;
    long money;

    // Steps whose one-time setup runs again on the next draw
    private boolean[] pendingRedraw = new boolean[10];
    private TutorialConfig tutorialConfig;
    /**
     * While false, onTouchEvent ignores the step buttons entirely. refreshCanProceed sets it from
     * TutorialState's pending count on steps 1 and 2, handleTap clears it at the last rule, and
     * nextStep and surfaceDestroyed set it back to true.
     */
    private boolean canProceed = true;
    /**
     * Set on ACTION_DOWN over the back or next button and cleared on every ACTION_UP, whatever the
     * tap hit.
     */
    public boolean leftPressed = false;

    public boolean rightPressed = false;
    private String[] names;
    /**
     * Both are public and are reset only on ACTION_UP.
     */
    public boolean touchConsumed = false;
    public boolean touchMoved = false;
    /**
     * Filled from R.string.tutorial_hint just before the step 7 popup is built.
     */
    String hintText;
    public String titleText = "";
    public String subtitleText = "";
    /**
     * Created lazily on the first tap on a player icon and kept for later taps.
     */
    Toast tipToast;
    /**
     * The current step, 0 after init. handleTap moves it by one in either direction, nextStep adds
     * one, and it selects what drawStep, the layers and getRules show.
     */
    int index = 0;

    private NameLayer nameLayer;
    TutorialActivity activity;
    private EffectLayer effectLayer;
    private HandLayer handLayer;
    private PopupManager popupManager;
    private BackgroundLayer backgroundLayer;
    private RuleLayer ruleLayer;
    private OverlayLayer overlayLayer;

    /**
     * Written on the UI thread by the surface callbacks and read on each pass of the render loop;
     * volatile makes the UI thread's false visible to that loop.
     */
    private volatile boolean running;
    private Thread renderThread;
    private SurfaceHolder surfaceHolder;
    private Matrix matrix;
    private Path path;
    private Toast toast;
    String pendingTag;
    int result;
    /**
     * Handoff from the UI thread to the render loop after index changes; run() turns it into one
     * markNeighborsDirty call and clears it.
     */
    boolean needsStepUpdate = false;

    /**
     * The translucent format and on-top z-order let cleared pixels show whatever lies beneath the
     * surface. The context must be a TutorialActivity, or the cast throws ClassCastException.
     */
    public TutorialView(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setFocusable(true);
        // activity is assigned before init() because init builds a Toast from it.
        activity = (TutorialActivity) context;
        init();
    }

    /**
     * Used when the view is inflated from a layout. It does the same setup as the single-argument
     * constructor.
     */
    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setFocusable(true);
        activity = (TutorialActivity) context;
        init();
    }

    /**
     * Called on ACTION_UP only while canProceed is true, with the tap point and the button size.
     * It returns at once when ClickGuard.check(300L) is true. Otherwise it acts on whichever
     * button holds the point: the back button is ignored on step 0, and the next button's action
     * depends on the step and on the rule count.
     */
    private void handleTap(float x, float y, int buttonWidth, int buttonHeight) {
        if (ClickGuard.check(300L)) return;
        // The index != 0 test gives step 0 no back button, matching the pressed-state test in
        // onTouchEvent.
        if (isInside(x, y, buttonWidth, buttonHeight, TutorialDimens.leftButtonX, TutorialDimens.buttonY) && index != 0) {
            if (index == 8) {

                // On the final step the back button only records an analytics event; index does
                // not change.
                MobclickAgent.onEvent(activity, "btn_teaching_again", "新手教学再看一次");
            } else {

                // Going back calls the same TutorialState.advance() as going forward;
                // needsStepUpdate then makes the loop flag the new neighbours.
                index--;
                TutorialState.getInstance().advance();
                needsStepUpdate = true;
            }
        } else if (isInside(x, y, buttonWidth, buttonHeight, TutorialDimens.rightButtonX, TutorialDimens.buttonY)) {
            // The size of the rule list decides the last step that the next button can reach by
            // itself.
            int count = TutorialState.getInstance().getRules().size();

            // The step checks run in order 8, 7, then the count comparisons. With 8 rules, step 7
            // is therefore handled by the popup branch and never reaches the count-1 test.
            if (index == 8) {

                MobclickAgent.onEvent(activity, "btn_teaching_gamestart", "新手教学开始游戏");
                MessageManager2.getInstance().setAvailable(true);
                // Marks MessageManager2 available before the activity finishes the tutorial.
                activity.finishTutorial();
            } else if (index == 7) {

                // index stays at 7 here. nextStep is the public method that increments it and
                // closes popup window 106.
                hintText = activity.getString(R.string.tutorial_hint);
                popupManager = new PopupManager(this);
                popupManager.show(activity);
                popupManager.setCallback(new PopupCallback(this));
            } else if (index < count - 1) {

                // Worked example with 5 rules: a tap at index 3 moves to 4, and the same tap at
                // index 4 takes the next branch instead.
                index++;
                TutorialState.getInstance().advance();
                needsStepUpdate = true;
            } else if (index == count - 1) {

                // At the last rule no step is added; taps stay blocked until nextStep or
                // surfaceDestroyed sets canProceed back.
                canProceed = false;
            }
        } else {
            // A tap that misses both buttons clears any pressed highlight.
            Logger.d(this, "in to else");
            leftPressed = false;
            rightPressed = false;
        }
    }

    /**
     * Runs on the render thread every frame for the current index. Each case runs its setup block
     * when its pendingRedraw slot is true, clears the slot, and then draws its per-frame content.
     * The setup writes a fixed progress_new/progressStep pair for each step, from 0/0 on step 0 up
     * to 203/100 on step 8. An index outside 0 to 8 draws nothing.
     */
    private void drawStep(Canvas canvas, int index) {

        switch (index) {
            case 0:

                if (pendingRedraw[0]) {
                    pendingRedraw[0] = false;
                }
                // Step 0 writes its progress pair on every frame rather than only during setup.
                TutorialState.getInstance().progress_new = 0;
                TutorialState.getInstance().progressStep = 0;
                canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.login_btn, TutorialDimens.buttonWidth, TutorialDimens.buttonHeight), TutorialDimens.leftButtonX, TutorialDimens.buttonY, null);

                Paint paint = PaintPool.getPaint();
                paint.setColor(Color.GRAY);
                paint.setTextSize(TutorialDimens.textSize);
                // Centres the label inside the button with integer division: for a 200 px button
                // and a 120 px label, textX = 40, which is then added to leftButtonX.
                int textX = (TutorialDimens.buttonWidth - (int) paint.measureText(LanveriaApp.getInstance().getString(R.string.tutorial_46)))/ 2;
                canvas.drawText(LanveriaApp.getInstance().getString(R.string.tutorial_46), textX + TutorialDimens.leftButtonX, TutorialDimens.buttonTextY, paint);
                break;
            case 1:

                // Step 1 setup resets the counter to 0, prepares the step, zeroes every player's
                // sprite position, starts a panel animation and posts a DelayedAction tagged
                // "CardTypeClose".
                if (pendingRedraw[1]) {
                    TutorialState.getInstance().progress_new = 25;
                    TutorialState.getInstance().progressStep = 12;
                    CountTracker.getInstance().count(0);
                    TutorialState.getInstance().prepareStep();

                    int playerCount = TutorialState.getInstance().getPlayers().size();
                    for (int i = 0; i < playerCount; i++) {
                        TutorialPlayer player = TutorialState.getInstance().getPlayers().get(i);
                        player.setSpriteX(0);
                        player.setSpriteY(0);
                    }

                    PanelAnimation animation = new PanelAnimation(771, 262);
                    TutorialState.getInstance().playAnimation(animation);
                    DelayedAction action = new DelayedAction(this, 128, "CardTypeClose");
                    action.post();

                    pendingRedraw[1] = false;
                } else {
                    // The box and its text appear only when TutorialState has no pending work, the
                    // same test refreshCanProceed uses, so they show up exactly when taps unlock.
                    if (TutorialState.getInstance().getPendingCount() == 0) {
                        Paint boxPaint = PaintPool.getPaint();
                        boxPaint.setTextSize(TutorialDimens.textSize);
                        boxPaint.setAntiAlias(true);
                        boxPaint.setStrokeWidth(2f);
                        boxPaint.setColor(Color.WHITE);
                        boxPaint.setStyle(Paint.Style.STROKE);

                        RectF box = new RectF(TutorialDimens.boxLeft, TutorialDimens.boxTop, TutorialDimens.boxRight, TutorialDimens.boxBottom);

                        canvas.drawRoundRect(box, 10, 10, boxPaint);

                        // reset() drops the STROKE style, so the text below is drawn filled.
                        boxPaint.reset();
                        boxPaint.setAntiAlias(true);
                        boxPaint.setColor(Color.WHITE);
                        boxPaint.setTextSize(TutorialDimens.textSize);

                        String[] lines = getResources().getStringArray(R.array.tutorial_cardTypes);
                        // FB_IT draws only the first two array entries at fixed offsets; every
                        // other login method draws all entries in a column.
                        switch (LanveriaApp.getLoginMethod()) {
                            case FB_IT:
                                canvas.drawText(lines[0], TutorialDimens.centerX + DimenUtil.scaleX(15), 0 + TutorialDimens.textY, boxPaint);
                                canvas.drawText(lines[1], TutorialDimens.centerX - DimenUtil.scaleX(45), TutorialDimens.textY + 30, boxPaint);
                                break;
                            default:
                                int offsetY = 0;
                                for (int i = 0; i < lines.length; i++) {
                                    canvas.drawText(lines[i], TutorialDimens.centerX - DimenUtil.scaleX(15), TutorialDimens.textY + offsetY, boxPaint);
                                    // Advances the baseline by 1.2 times the text size, for
                                    // example 24 px for 20 px text. The double result is narrowed
                                    // back to int by the compound assignment.
                                    offsetY += boxPaint.getTextSize() * 1.2d;
                                }
                                break;
                        }
                    }
                }
                // Called every frame on step 1, so canProceed follows TutorialState's pending
                // count until the step changes.
                refreshCanProceed();

                break;
            case 2:

                if (pendingRedraw[2]) {
                    TutorialState.getInstance().progress_new = 50;
                    TutorialState.getInstance().progressStep = 25;

                    List<TutorialPlayer> players = TutorialState.getInstance().getPlayers();
                    // Reads players 0 and 1 directly, so at least two players must exist;
                    // initPlayers registers three.
                    for (int i = 0; i < 2; i++) {
                        TutorialPlayer player = players.get(i);
                        player.setSpriteX(-1);
                        player.setSpriteY(-1);
                    }

                    CountTracker.getInstance().count(6);
                    TutorialState.getInstance().prepareStep();

                    // These delays go to the SequenceAnimation together with a SequenceListener
                    // bound to this view.
                    int delays[] = {263, 520, 1033};

                    SequenceAnimation sequence = new SequenceAnimation(delays, new SequenceListener(this));
                    TutorialState.getInstance().playAnimation(sequence);

                    pendingRedraw[2] = false;
                }

                // The sprite count gates the captions. At 3 or more sprites a bracket spans
                // columns 0 to 2, at 4 or more column 3 is added, and at 5 or more column 4, so
                // labels appear as the list grows.
                int spriteCount = TutorialState.getInstance().getSprites().size();

                if (spriteCount >= 3) {
                    Paint linePaint = PaintPool.getPaint();
                    linePaint.setTextSize(TutorialDimens.textSize);
                    linePaint.setAntiAlias(true);
                    linePaint.setStrokeWidth(2f);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setStyle(Paint.Style.STROKE);

                    // The shared path is reset before each bracket so earlier segments are not
                    // stroked again. Each bracket rises 3 px, runs across the columns and drops 3
                    // px.
                    path.reset();
                    path.moveTo(LandLayout.columnX(0), TutorialDimens.lineY);
                    path.lineTo(LandLayout.columnX(0), TutorialDimens.lineY - 3);
                    path.lineTo(LandLayout.columnX(2) + TutorialDimens.columnWidth - 1, TutorialDimens.lineY - 3);
                    path.lineTo(LandLayout.columnX(2) + TutorialDimens.columnWidth - 1, TutorialDimens.lineY);
                    canvas.drawPath(path, linePaint);

                    linePaint.reset();
                    linePaint.setAntiAlias(true);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setTextSize(TutorialDimens.textSize);

                    String text = LanveriaApp.getInstance().getString(R.string.tutorial_9);
                    float textWidth = linePaint.measureText(text);

                    // Centres the caption across three columns: columnX(0) + (3*columnWidth -
                    // textWidth)/2. For 100 px columns and 90 px text the offset is 105.
                    canvas.drawText(text, LandLayout.columnX(0) + (TutorialDimens.columnWidth * 3 - textWidth) / 2f, TutorialDimens.titleY, linePaint);
                    text = LanveriaApp.getInstance().getString(R.string.tutorial_18);

                    // Reuses the first caption's centring offset, shifted 5 scaled px right and
                    // 130 scaled px down, without measuring tutorial_18.
                    canvas.drawText(text, LandLayout.columnX(0) + (TutorialDimens.columnWidth * 3 - textWidth) / 2f + DimenUtil.scaleX(5), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                }

                if (spriteCount >= 4) {
                    Paint linePaint = PaintPool.getPaint();
                    linePaint.setTextSize(TutorialDimens.textSize);
                    linePaint.setAntiAlias(true);
                    linePaint.setStrokeWidth(2f);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setStyle(Paint.Style.STROKE);

                    path.reset();
                    // The +1 and -1 keep this bracket one pixel inside column 3, clear of the
                    // neighbouring brackets.
                    path.moveTo(LandLayout.columnX(3) + 1, TutorialDimens.lineY);
                    path.lineTo(LandLayout.columnX(3) + 1, TutorialDimens.lineY - 3);
                    path.lineTo(LandLayout.columnX(3) + TutorialDimens.columnWidth - 1, TutorialDimens.lineY - 3);
                    path.lineTo(LandLayout.columnX(3) + TutorialDimens.columnWidth - 1, TutorialDimens.lineY);
                    canvas.drawPath(path, linePaint);

                    linePaint.reset();
                    linePaint.setAntiAlias(true);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setTextSize(TutorialDimens.textSize);

                    String text = LanveriaApp.getInstance().getString(R.string.tutorial_10);
                    float textWidth = linePaint.measureText(text);

                    canvas.drawText(text, LandLayout.columnX(3) + (TutorialDimens.columnWidth - textWidth) / 2f - DimenUtil.scaleX(12), TutorialDimens.titleY, linePaint);

                    // Net horizontal nudges for the second caption, in scaled px: FB_EN and FB_ID
                    // -7, FB_FR -2, FB_VN -17, all others +3. Each is based on the width of
                    // tutorial_10.
                    switch (LanveriaApp.getLoginMethod()) {
                        case FB_EN:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_17);
                            canvas.drawText(text, LandLayout.columnX(3) + (TutorialDimens.columnWidth - textWidth) / 2f - DimenUtil.scaleX(12) + DimenUtil.scaleX(5), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_ID:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_17);
                            canvas.drawText(text, LandLayout.columnX(3) + (TutorialDimens.columnWidth - textWidth) / 2f - DimenUtil.scaleX(12) + DimenUtil.scaleX(5), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_FR:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_17);
                            canvas.drawText(text, LandLayout.columnX(3) + (TutorialDimens.columnWidth - textWidth) / 2f - DimenUtil.scaleX(12) + DimenUtil.scaleX(10), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_VN:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_17);
                            canvas.drawText(text, LandLayout.columnX(3) + (TutorialDimens.columnWidth - textWidth) / 2f - DimenUtil.scaleX(17), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        default:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_17);
                            canvas.drawText(text, LandLayout.columnX(3) + (TutorialDimens.columnWidth - textWidth) / 2f - DimenUtil.scaleX(12) + DimenUtil.scaleX(15), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                    }
                }

                if (spriteCount >= 5) {
                    Paint linePaint = PaintPool.getPaint();
                    linePaint.setTextSize(TutorialDimens.textSize);
                    linePaint.setAntiAlias(true);
                    linePaint.setStrokeWidth(2f);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setStyle(Paint.Style.STROKE);

                    path.reset();
                    path.moveTo(LandLayout.columnX(4) + 1, TutorialDimens.lineY);
                    path.lineTo(LandLayout.columnX(4) + 1, TutorialDimens.lineY - 3);
                    path.lineTo(LandLayout.columnX(4) + TutorialDimens.columnWidth, TutorialDimens.lineY - 3);
                    path.lineTo(LandLayout.columnX(4) + TutorialDimens.columnWidth, TutorialDimens.lineY);
                    canvas.drawPath(path, linePaint);

                    linePaint.reset();
                    linePaint.setAntiAlias(true);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setTextSize(TutorialDimens.textSize);

                    String text = LanveriaApp.getInstance().getString(R.string.tutorial_11);
                    float textWidth = linePaint.measureText(text);

                    // Under FB_AR the column 4 title sits 30 scaled px right of centre instead of
                    // 10.
                    switch (LanveriaApp.getLoginMethod()) {
                        case FB_AR:
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(30), TutorialDimens.titleY, linePaint);
                            break;
                        default:
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(10), TutorialDimens.titleY, linePaint);
                            break;
                    }

                    // Per-login nudges for the second column 4 caption: EN 10, ID 22, FR 15, AR
                    // 40, VN 15, default 5. Each uses the width of tutorial_11.
                    switch (LanveriaApp.getLoginMethod()) {
                        case FB_EN:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_19);
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(10), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_ID:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_19);
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(22), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_FR:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_19);
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(15), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_AR:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_19);
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(40), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        case FB_VN:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_19);
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(15), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                        default:
                            text = LanveriaApp.getInstance().getString(R.string.tutorial_19);
                            canvas.drawText(text, LandLayout.columnX(4) + (TutorialDimens.columnWidth - textWidth) / 2f + DimenUtil.scaleX(5), TutorialDimens.titleY + DimenUtil.scaleY(130), linePaint);
                            break;
                    }
                }

                // Called every frame on step 2, as on step 1, so taps unlock once pending work
                // ends.
                refreshCanProceed();

                break;
            case 3:

                // Step 3 setup moves the first two players to fixed sprite coordinates and gives
                // highlightPaint to every sprite of type 270.
                if (pendingRedraw[3]) {
                    TutorialState.getInstance().progress_new = 76;
                    TutorialState.getInstance().progressStep = 37;

                    List<TutorialSprite> sprites = TutorialState.getInstance().getSprites();
                    List<TutorialPlayer> players = TutorialState.getInstance().getPlayers();

                    TutorialPlayer first = players.get(0);
                    first.setSpriteX(264);
                    first.setSpriteY(776);

                    TutorialPlayer second = players.get(1);
                    second.setSpriteX(266);
                    second.setSpriteY(526);

                    for (int i = 0; i < sprites.size(); i++) {
                        TutorialSprite sprite = sprites.get(i);
                        if (sprite.getType() == 270) {
                            sprite.setPaint(highlightPaint);
                        }
                    }

                    pendingRedraw[3] = false;
                }

                break;
            case 4:

                // Step 4 applies the same highlight, so its sprites are highlighted however step 4
                // is entered.
                if (pendingRedraw[4]) {
                    TutorialState.getInstance().progress_new = 101;
                    TutorialState.getInstance().progressStep = 50;

                    List<TutorialSprite> sprites = TutorialState.getInstance().getSprites();

                    for (int i = 0; i < sprites.size(); i++) {
                        TutorialSprite sprite = sprites.get(i);
                        if (sprite.getType() == 270) {
                            sprite.setPaint(highlightPaint);
                        }
                    }

                    pendingRedraw[4] = false;
                }

                break;
            case 5:

                if (pendingRedraw[5]) {
                    TutorialState.getInstance().progress_new = 127;
                    TutorialState.getInstance().progressStep = 62;

                    // Step 5 setup only sets progress and resets the counter to 0.
                    CountTracker.getInstance().count(0);

                    pendingRedraw[5] = false;
                }

                break;
            case 6:

                if (pendingRedraw[6]) {
                    TutorialState.getInstance().progress_new = 152;
                    TutorialState.getInstance().progressStep = 75;

                    pendingRedraw[6] = false;
                }

                break;
            case 7:

                if (pendingRedraw[7]) {
                    TutorialState.getInstance().progress_new = 177;
                    TutorialState.getInstance().progressStep = 87;

                    pendingRedraw[7] = false;
                }

                break;
            case 8:

                // Step 8 setup zeroes every player's sprite position and empties the sprite list
                // before the final picture is shown.
                if (pendingRedraw[8]) {
                    TutorialState.getInstance().progress_new = 203;
                    TutorialState.getInstance().progressStep = 100;

                    for (TutorialPlayer player : TutorialState.getInstance().getPlayers()) {
                        player.setSpriteX(0);
                        player.setSpriteY(0);
                    }

                    TutorialState.getInstance().getSprites().clear();

                    pendingRedraw[8] = false;
                }

                // Centres bj2 in the view: left = (viewWidth - bitmapWidth)/2, for example (1280 -
                // 800)/2 = 240. The result goes negative when the bitmap is wider than the view.
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                int bitmapWidth = BitmapCache.getInstance().getBitmap(R.drawable.bj2, 0, 0).getWidth();
                int bitmapHeight = BitmapCache.getInstance().getBitmap(R.drawable.bj2, 0, 0).getHeight();
                int left = (viewWidth - bitmapWidth) / 2;
                int top = (viewHeight - bitmapHeight) / 2;

                canvas.drawBitmap(BitmapCache.getInstance().getBitmap(R.drawable.bj2, 0, 0), left, top, null);

                break;
        }
    }

    /**
     * The target's top-left corner is (targetX, targetY) and every edge is inclusive, so a touch
     * exactly on the right or bottom edge counts as inside.
     */
    private boolean isInside(float touchX, float touchY, float width, float height, float targetX, float targetY) {
        return touchX >= targetX && touchX <= targetX + width && touchY >= targetY && touchY <= targetY + height;
    }

    /**
     * Returns the rule text for the current step, or "" when index is outside the list. With 8
     * rules, index 8 yields "".
     */
    private String getRules() {
        List<String> rules = TutorialState.getInstance().getRules();
        int size = rules.size();
        if (index >= 0 && index < size) {
            return rules.get(index);
        } else {
            return "";
        }
    }

    /**
     * Turns TutorialState's pending count into the tap gate: any pending work blocks input.
     */
    private void refreshCanProceed() {
        if (TutorialState.getInstance().getPendingCount() > 0) {
            canProceed = false;
        } else {
            canProceed = true;
        }
    }

    /**
     * Registers three players at seats 1, 3 and 5. The two scripted players get Arabic names under
     * FB_AR, and the local player takes the stored nickname.
     */
    private void initPlayers() {
        TutorialPlayer fiona = new TutorialPlayer();
        fiona.setUsername("Fiona");
        if (LanveriaApp.getLoginMethod() == LoginMethod.FB_AR) {
            fiona.setUsername("كريمة");
        }
        fiona.setAvatarRes(R.drawable.tx2);
        fiona.setBubbleRes(R.drawable.dngmin);
        fiona.setDelay(1000L);
        fiona.setSpriteX(0);
        fiona.setSpriteY(0);
        fiona.setSeat(1);
        TutorialState.getInstance().addPlayer(fiona);

        TutorialPlayer bruce = new TutorialPlayer();
        bruce.setUsername("Bruce");
        if (LanveriaApp.getLoginMethod() == LoginMethod.FB_AR) {
            bruce.setUsername("أحمد");
        }
        bruce.setAvatarRes(R.drawable.tx3);
        bruce.setBubbleRes(R.drawable.dngmin);
        bruce.setDelay(1000L);
        bruce.setSpriteX(0);
        bruce.setSpriteY(0);
        bruce.setSeat(3);
        TutorialState.getInstance().addPlayer(bruce);

        TutorialPlayer self = new TutorialPlayer();
        self.setUsername(MessageManager2.getInstance().getMnick());
        // getGuestFlag() must be non-null here, or equals throws; "1" selects the guest avatar.
        if (MessageManager2.getInstance().getGuestFlag().equals("1")) {
            self.setAvatarRes(R.drawable.tutorial_guset);
        } else {
            self.setAvatarRes(R.drawable.tx1);
        }

        self.setBubbleRes(R.drawable.dngmin);
        self.setDelay(1000L);
        self.setSpriteX(0);
        self.setSpriteY(0);
        self.setSeat(5);
        TutorialState.getInstance().addPlayer(self);
    }

    /**
     * lockCanvas returns null when the surface is not available, and that frame is then skipped.
     * Layers are drawn in order, so each one paints over the earlier ones and the rule text ends
     * up on top.
     */
    private void renderFrame() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            // CLEAR wipes the previous frame to fully transparent, which the translucent surface
            // format needs for the content beneath to show through.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            backgroundLayer.draw(canvas, matrix, canProceed, index);
            nameLayer.draw(canvas, index, names);
            drawStep(canvas, index);
            handLayer.draw(this, canvas, index);
            overlayLayer.draw(canvas);
            effectLayer.draw(canvas);
            ruleLayer.draw(canvas, getRules());

            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Sets an identity scale; renderFrame hands this matrix to backgroundLayer on every frame.
     */
    private void initMatrix() {
        matrix = new Matrix();
        matrix.setScale(1.0f, 1.0f);
    }

    /**
     * Flags the steps on both sides of the new index so that whichever way the next tap goes, the
     * destination's setup is already armed. Example: moving from 4 to 5 flags 4 and 6, so a back
     * tap to 4 finds pendingRedraw[4] true.
     */
    private void markNeighborsDirty() {
        if (index - 1 >= 0) {
            pendingRedraw[index - 1] = true;
        }
        // The bound 9 is the last slot of the ten-entry array.
        if (index + 1 <= 9) {
            pendingRedraw[index + 1] = true;
        }
    }

    public void setPendingTag(String tag) {
        this.pendingTag = tag;
    }

    /**
     * Called by both constructors. It resets the step and arms every step's setup.
     */
    public void init() {
        index = 0;

        for (int i = 0; i < 10; i++) {
            pendingRedraw[i] = true;
        }

        // Entries 0 and 3 are replaced by string resources in nextStep.
        names = new String[] {"Fiona", "Kitty", "Bruce", MessageManager2.getInstance().getMnick() };

        if (LanveriaApp.getLoginMethod() == LoginMethod.FB_AR) {
            names[0] = "كريمة"; names[2] = "أحمد";
        }

        titleText = LanveriaApp.getInstance().getString(R.string.tutorial_46);
        subtitleText = LanveriaApp.getInstance().getString(R.string.tutorial_2);

        backgroundLayer = new BackgroundLayer(this);
        nameLayer = new NameLayer();
        handLayer = new HandLayer();
        effectLayer = new EffectLayer();
        ruleLayer = new RuleLayer();
        overlayLayer = new OverlayLayer();

        money = MessageManager2.getInstance().getMmoney();
        tutorialConfig = new TutorialConfig();

        // The state is initialised before initPlayers so the players are added to a fresh
        // TutorialState.
        TutorialState.getInstance().initState();
        initPlayers();
        initMatrix();

        highlightPaint = new Paint();
        highlightPaint.setAlpha(122);
        path = new Path();
        toast = new Toast(activity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The help_ok bitmap gives only the size of the hit box at LandButtons' position; a press
        // inside it records count event 6.
        Bitmap button = BitmapCache.getInstance().getBitmap(R.drawable.help_ok, 0, 0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                float downX = event.getX();
                float downY = event.getY();

                if (isInside(downX, downY, button.getWidth(), button.getHeight(), LandButtons.getButtonX(), LandButtons.getButtonY())) {
                    CountTracker.getInstance().countEvent(6);
                }

                // While canProceed is false, no pressed state is shown and the later tap is
                // ignored too.
                if (canProceed) {
                    if (isInside(downX, downY, TutorialDimens.buttonWidth, TutorialDimens.buttonHeight, TutorialDimens.leftButtonX, TutorialDimens.buttonY) && index != 0) {
                        leftPressed = true;
                    } else if (isInside(downX, downY, TutorialDimens.buttonWidth, TutorialDimens.buttonHeight, TutorialDimens.rightButtonX, TutorialDimens.buttonY)) {
                        rightPressed = true;
                    } else {
                        Logger.d(this, "in to else");
                        leftPressed = false;
                        rightPressed = false;
                    }
                }

                return true;
            case MotionEvent.ACTION_UP:

                float upX = event.getX();
                float upY = event.getY();

                // Tapping a player's icon shows that player's name near the icon.
                for (int i = 0; i < TutorialState.getInstance().getPlayers().size(); i++) {
                    TutorialPlayer player = TutorialState.getInstance().getPlayers().get(i);
                    Bitmap icon = BitmapCache.getInstance().getBitmap(player.getIconRes(), LandCoords.getIconWidth(), LandCoords.getIconHeight());

                    int width = icon.getWidth();
                    int height = icon.getHeight();

                    if (isInside(upX, upY, width, height, LandCoords.getX(player.getSeat()), LandCoords.getY(player.getSeat()))) {
                        if (tipToast == null) {
                            tipToast = Toast.makeText(activity, player.getUsername(), Toast.LENGTH_SHORT);
                            // Gravity.CENTER offsets are measured from the screen centre, so the
                            // toast is shifted by iconX + width/2 - viewWidth/2. For an icon at
                            // x=100, 80 px wide, in a 1280 px view, that gives -500.
                            tipToast.setGravity(Gravity.CENTER, LandCoords.getX(player.getSeat()) + width / 2 - this.getWidth() / 2, LandCoords.getY(player.getSeat()) + height / 2 - this.getHeight() / 2);
                            tipToast.show();
                        } else {
                            tipToast.cancel();
                        }

                        tipToast.setGravity(Gravity.CENTER, LandCoords.getX(player.getSeat()) + width / 2 - this.getWidth() / 2, LandCoords.getY(player.getSeat()) + height / 2 - this.getHeight() / 2);
                        // A DelayedToast carrying the player's name is posted to run after 500 ms.
                        DelayedToast delayedToast = new DelayedToast(this, 567, player.getUsername());
                        delayedToast.post(500);
                    }
                }

                // Every release clears all press and touch flags, whether or not a button was hit.
                leftPressed = false;
                rightPressed = false;
                touchConsumed = false;
                touchMoved = false;

                if (canProceed) {
                    handleTap(upX, upY, TutorialDimens.buttonWidth, TutorialDimens.buttonHeight);
                }

                return true;
        }

        // Other actions such as MOVE and CANCEL are also consumed, so the view keeps receiving the
        // rest of the gesture.
        return true;
    }

    /**
     * Empties the shared tutorial state, drops the matrix and resets the counter to 0.
     */
    public void releaseResources() {
        TutorialState.getInstance().clearAll();
        matrix = null;

        CountTracker.getInstance().count(0);
    }

    /**
     * Moves forward without checking the rule count, re-enables taps, swaps names 0 and 3 to
     * string resources and closes popup window 106.
     */
    public void nextStep() {
        index++;
        TutorialState.getInstance().advance();
        needsStepUpdate = true;
        canProceed = true;

        names[0] = LanveriaApp.getInstance().getString(R.string.tutorial_48);
        names[3] = LanveriaApp.getInstance().getString(R.string.tutorial_47);

        activity.closePopupWindow(106);
    }

    /**
     * Runs until running is false. The loop logs an InterruptedException from sleep and keeps
     * going.
     */
    @Override
    public void run() {
        while (running) {
            // Marking happens on the render thread just before drawing, so the flags are set
            // before the next drawStep reads them.
            if (needsStepUpdate) {
                markNeighborsDirty();
                needsStepUpdate = false;
            }

            long startTime = System.currentTimeMillis();
            renderFrame();
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;

            try {
                // Pads each frame to 120 ms on the listed indexes and to 30 ms otherwise. Example:
                // a 12 ms render sleeps 18 ms, and a frame longer than its target does not sleep.
                if ((index == 8) || (index == 14) || (index == 20) || (index == 24) || (index == 26)) {
                    if (endTime - startTime < 120) {
                        Thread.sleep(120 - elapsed);
                    }
                } else if (endTime - startTime < 30) {
                    Thread.sleep(30 - elapsed);
                }
            } catch (InterruptedException e) {
                Logger.error(this, e);
            }
        }
    }

    /**
     * Only configures the Paint passed in (white, anti-aliased, text size scaled from 20); the
     * view's own state is untouched.
     */
    public void setPaint(Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(DimenUtil.scaleX(20));
    }

    public void setResult(int result) {
        this.result = result;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Every surface creation starts a new thread; surfaceDestroyed joins it and drops the
        // reference, so each surface lifetime has one loop.
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    /**
     * Runs on the UI thread. The render loop sees running=false only at its next iteration, and
     * this method waits for it to stop before returning.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Past step 0, this calls advance() and requests neighbour marking as a step change does.
        // The flag is read once a later surfaceCreated starts a new loop.
        if (index >= 1) {
            TutorialState.getInstance().advance();
            needsStepUpdate = true;
        }

        activity.closePopupWindow(106);
        canProceed = true;
        running = false;
        if (renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                // Restores the UI thread's interrupt status instead of discarding it.
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }
}
