/*
 * Runs a scripted poker tutorial on a transparent SurfaceView. A background thread, started in
 * surfaceCreated, calls drawFrame in a loop; each frame clears the surface, lets the surface
 * helpers paint the table, cards, popups and tips, and calls drawFrameStep for the step number
 * held in the static index. Each step case does its one-time setup (animations, delayed step
 * tasks, card values) once, guarded by its stepDone flag, then draws its buttons and hints every
 * frame, and many cases move index on once TutorialState has no animations left. Taps go from
 * onTouchEvent to handleTouchAction, which maps the released point and the current index to the
 * next index while canTouch allows it. A correct card-type answer can be claimed through a
 * TutorialManager with a RewardResultListener.
 */
package com.lanveria.texaspoker.application.module.tutorial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.constants.room.RoomPositions;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.tutorial.animation.BetAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.HandCardsAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.OperationHintAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.PlayerTurnAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.PublicCardsAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.ShowCardsAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.StartGameAnimation;
import com.lanveria.texaspoker.application.module.tutorial.animation.SuggestionAnimation;
import com.lanveria.texaspoker.application.module.tutorial.config.TutorialLayout;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialPlayer;
import com.lanveria.texaspoker.application.module.tutorial.entity.TutorialState;
import com.lanveria.texaspoker.application.module.tutorial.manager.TutorialManager;
import com.lanveria.texaspoker.application.module.tutorial.popupwindow.AllInPopupWindow;
import com.lanveria.texaspoker.application.module.tutorial.surface.BackgroundSurface;
import com.lanveria.texaspoker.application.module.tutorial.surface.CardSurface;
import com.lanveria.texaspoker.application.module.tutorial.surface.OverlaySurface;
import com.lanveria.texaspoker.application.module.tutorial.surface.PopupSurface;
import com.lanveria.texaspoker.application.module.tutorial.surface.TableSurface;
import com.lanveria.texaspoker.application.module.tutorial.surface.TipSurface;
import com.lanveria.texaspoker.application.utils.DimenUtils;
import com.lanveria.texaspoker.application.utils.ScreenInfo;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.common.LanveriaMoneyDialog;
import com.lanveria.texaspoker.base.common.DrawUtil;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

import java.util.List;

/**
 * Acts as its own SurfaceHolder.Callback to start and stop the draw thread, and as the Runnable
 * that thread runs.
 */
public class TutorialView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
    /**
     * Volatile because surfaceDestroyed writes it on the UI thread while the draw thread's loop in
     * run reads it; clearing it ends that loop.
     */
    private volatile boolean running;
    private Thread          drawThread;
    private SurfaceHolder   surfaceHolder;

    /**
     * Static answer outcome set through setResult; steps 12, 20 and 29 treat 1 as a right answer
     * and show the reward button, and any other value as a wrong one.
     */
    public static int result;

    /**
     * Reward amounts as text; steps 12, 20 and 29 put them in place of "#" in tip 9 and add them
     * to the stat reports when a reward is claimed.
     */
    String                  rewardOne    = null;
    String                  rewardTwo    = null;
    String                  rewardThree  = null;
    String                  rewardFour   = null;

    /**
     * Identity matrix from initMatrix, handed to backgroundSurface every frame; clearTutorialData
     * sets it back to null.
     */
    private Matrix          scaleMatrix;

    private BackgroundSurface backgroundSurface;
    private TableSurface tableSurface;
    private CardSurface cardSurface;
    private PopupSurface popupSurface;
    private TipSurface tipSurface;
    private OverlaySurface overlaySurface;

    /**
     * Seat labels passed to tableSurface every frame: two entries after initTutorialPlayers, three
     * after initTutorialPlayersWithFiona.
     */
    String[]                playerNames;
    TutorialActivity        activity;
    /**
     * Worked out again on each drawRewardButton call from the width of the label text, so the
     * button grows with the localized string.
     */
    private int             buttonWidth  = 0;
    private int             buttonX      = 0;

    LanveriaMoneyDialog        moneyDialog;
    /**
     * A tap on the reward area at steps 12, 20 or 29 creates a TutorialManager only while this is
     * true; each claim and init set it back to false.
     */
    boolean                 answerPending = false;

    /**
     * Gates handleTouchAction: handleTouchAction clears it on every accepted tap, and the step
     * cases, drawClickContinue and updateTouchState set it again.
     */
    private boolean         canTouch     = false;
    /**
     * Current tutorial step, 0 to 52 in the switch of drawFrameStep; static and volatile because
     * the draw thread and the UI thread both read and write it.
     */
    public volatile static int      index            = 0;
    /**
     * One flag per step number (55 slots cover steps 0 to 54); true means that step's one-time
     * setup is still to run, init sets them all true, and each case clears its own flag after the
     * setup.
     */
    boolean[]               stepDone     = new boolean[55];
    public String[]         seeOnlyTexts;
    public String[]         seePublicTexts;

    int                     rewardType   = 0;
    String                  tipText;
    boolean                 showHand     = false;
    private boolean         needStepUpdate  = false;

    public static int       sceneFlag    = 0;
    TutorialManager tutorialManager;

    /**
     * Hit-zone ids returned by getButtonAt; the draw methods compare them with pressedButton to
     * pick the pressed or normal paint.
     */
    private static final int BTN_CHECK    = 1;
    private static final int BTN_FOLD     = 2;
    private static final int BTN_CALL     = 3;
    private static final int BTN_DEAL     = 4;
    private static final int BTN_GUESS    = 5;
    private static final int BTN_EXCHANGE = 6;
    private static final int BTN_REWARD   = 7;

    /**
     * Zone under the finger between ACTION_DOWN and ACTION_UP, or -1 when nothing is pressed.
     */
    private int              pressedButton = -1;
    
    /**
     * Passed as isMany to drawButtonHighlight at steps 42, 49 and 52, so the highlight on the
     * right button shows only while true; tapping that button clears it, and the other two choices
     * and init set it back.
     */
    public static boolean allInEnabled=true;

    /**
     * The context must be a TutorialActivity, since it is cast to one for the money dialog, popups
     * and exit. Unlike the XML constructor, this one does not add tutorial players.
     */
    public TutorialView(Context context)
    {
        super(context);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        // A transparent format lets the CLEAR fill in drawFrame leave see-through pixels, so views
        // behind the surface show wherever nothing is drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // Puts the surface above the window so the tutorial overlay is drawn over the activity's
        // other views.
        this.setZOrderOnTop(true);
        setFocusable(true);

        activity = (TutorialActivity) context;
        moneyDialog = new LanveriaMoneyDialog(activity);

        // init resets index, the step flags and TutorialState, and builds the surface helpers that
        // drawFrame needs before the first frame.
        init();
    }

    /**
     * Constructor used when the view is inflated from a layout. It runs init first, so the reset
     * of TutorialState in init happens before the two players are added.
     */
    public TutorialView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        this.setZOrderOnTop(true);
        setFocusable(true);

        activity = (TutorialActivity) context;
        moneyDialog = new LanveriaMoneyDialog(activity);

        init();

        initTutorialPlayers();
    }

    /**
     * The edges count as inside: a rect at x 10 with width 20 accepts any touchX from 10 to 30.
     */
    private boolean isInRect(float touchX, float touchY, float rectWidth, float rectHeight, float rectX, float rectY)
    {
        return touchX >= rectX && touchX <= rectX + rectWidth && touchY >= rectY && touchY <= rectY + rectHeight;
    }

    /**
     * Checks zones in a fixed order and returns the first hit or -1. The result is only used to
     * show the pressed look; handleTouchAction does its own hit tests.
     */
    private int getButtonAt(float x, float y)
    {
        if(isInRect(x, y, TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight, TutorialLayout.opButtonMiddleX, TutorialLayout.opButtonY))
        {
            return BTN_CHECK;
        }
        if(isInRect(x, y, TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight, TutorialLayout.opButtonLeftX, TutorialLayout.opButtonY))
        {
            return BTN_FOLD;
        }
        if(isInRect(x, y, TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight, TutorialLayout.opButtonRightX, TutorialLayout.opButtonY))
        {
            return BTN_CALL;
        }
        if(isInRect(x, y, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight, TutorialLayout.answerButtonLeftX, TutorialLayout.answerButtonY))
        {
            return BTN_GUESS;
        }
        if(isInRect(x, y, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight, TutorialLayout.answerButtonMiddleX, TutorialLayout.answerButtonY))
        {
            return BTN_DEAL;
        }
        if(isInRect(x, y, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight, TutorialLayout.answerButtonRightX, TutorialLayout.answerButtonY))
        {
            return BTN_EXCHANGE;
        }
        if(isInRect(x, y, TutorialLayout.rewardButtonWidth, TutorialLayout.rewardButtonHeight, TutorialLayout.rewardButtonX, TutorialLayout.rewardButtonY))
        {
            return BTN_REWARD;
        }
        return -1;
    }

    /**
     * operType 8 draws the selection frame over the middle button at scaled (468, 420); operType
     * 52 draws it over the right button at scaled (628, 420), and only when isMany is true. Any
     * other value draws nothing.
     */
    private void drawButtonHighlight(Canvas canvas, int operType, boolean isMany)
    {
        if (operType == 8)
        {
            canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.selected_operate,
                    ScreenScale.scaleX(164), ScreenScale.scaleY(59)), ScreenScale.scaleX(468), ScreenScale.scaleY(420), null);
        }
        else if (operType == 52&&isMany)
        {
            canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.selected_operate,
                    ScreenScale.scaleX(164), ScreenScale.scaleY(59)), ScreenScale.scaleX(628), ScreenScale.scaleY(420), null);
        }

    }

    /**
     * The order of the layers depends on the step. At steps 6, 18, 38 and 39 the cards go under
     * the step UI; at steps 1, 7, 34, 35, 40 and from 44 up the cards go over the step UI but
     * under the overlay; at every other step the cards are drawn last, above both. Popups and the
     * tip text always go on top.
     */
    private void drawFrame()
    {
        Canvas canvas = null;
        try
        {
            // lockCanvas can return null, for example once the surface is gone, so every drawing
            // step is skipped in that case.
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null)
            {
                // The surface keeps its old pixels between frames, so it is wiped to transparent
                // before each redraw.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                backgroundSurface.draw(canvas, scaleMatrix, showHand, index);

                tableSurface.draw(canvas, index, playerNames);
                if (index == 6 || index == 18 || index == 38 || index == 39)
                {
                    cardSurface.draw(this, canvas, index);
                    drawFrameStep(canvas);
                    overlaySurface.draw(canvas);

                }
                else if (index == 1 || index == 7 || index == 40 || index == 34 || index == 35 || index >= 44)
                {
                    drawFrameStep(canvas);
                    cardSurface.draw(this, canvas, index);
                    overlaySurface.draw(canvas);
                }
                else
                {
                    drawFrameStep(canvas);
                    overlaySurface.draw(canvas);
                    cardSurface.draw(this, canvas, index);
                }
                popupSurface.draw(canvas, index);
                tipSurface.draw(canvas, tipText);
            }
        }
        catch (Exception e)
        {
            // Any exception thrown while drawing is only logged, and the loop carries on with the
            // next frame.
            AppLog.d("xxx", "draw error");
        }
        finally
        {
            if (canvas != null)
            {
                // Posting in finally hands the canvas back even after an exception; a locked
                // canvas that is never posted would block the next lockCanvas.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        // This runs after the frame is posted, so tip 2 only lasts until the next drawFrameStep,
        // where case 8 sets tip 7 again before the tip is drawn.
        if(index ==8){
            tipText = (String) TutorialState.getInstance().getTips().get(2);
        }
    }

    /**
     * Draws the three answer buttons used at the card-type question steps and centers one label in
     * each.
     */
    private void drawThreeButtons(Canvas canvas, String leftText, String middleText, String rightText)
    {
        Paint paint = null;
        // Each button turns pressed while pressedButton matches the zone under the finger, and
        // goes back to normal on ACTION_UP.
        paint = pressedButton == BTN_GUESS ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.standard_ok_btn,TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight), TutorialLayout.answerButtonLeftX,
                TutorialLayout.answerButtonY, paint);

        paint = pressedButton == BTN_DEAL ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.standard_ok_btn, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight),
                TutorialLayout.answerButtonMiddleX, TutorialLayout.answerButtonY, paint);

        paint = pressedButton == BTN_EXCHANGE ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.standard_ok_btn, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight),
                TutorialLayout.answerButtonRightX, TutorialLayout.answerButtonY, paint);

        paint = DrawUtil.getPaint();
        paint.setTextSize(ScreenScale.scaleX(13));
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);

        int textWidth = (int) paint.measureText(leftText);

        // Horizontal centering inside the button: with a button 120 wide and text 50 wide, x = 35,
        // which is then added to each button's left edge.
        int x = (TutorialLayout.answerButtonWidth - textWidth) / 2;
        FontMetrics fontMetrics = paint.getFontMetrics();
        // Baseline for vertical centering: button top + (height − text height) / 2 −
        // fontMetrics.top. For example, with height 40, top −12 and bottom 3: (40 − 3 − 12) / 2 =
        // 12.5, plus 12 gives 24.5, so the baseline sits about 24 below answerButtonY. The same y
        // serves all three labels, because the buttons share one row.
        int y = (int) (TutorialLayout.answerButtonY + (TutorialLayout.answerButtonHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);

        canvas.drawText(leftText, (x + TutorialLayout.answerButtonLeftX), y, paint);

        textWidth = (int) paint.measureText(middleText);
        x = (TutorialLayout.answerButtonWidth - textWidth) / 2;
        canvas.drawText(middleText, (x + TutorialLayout.answerButtonMiddleX), y, paint);

        textWidth = (int) paint.measureText(rightText);
        x = (TutorialLayout.answerButtonWidth - textWidth) / 2;
        canvas.drawText(rightText, (x + TutorialLayout.answerButtonRightX), y, paint);
    }

    /**
     * Draws the fold, middle and right action buttons with centered labels. The label texts come
     * from each step, so the same three zones stand for different actions in different rounds.
     */
    private void drawThreeChoiceButtons(Canvas canvas, String leftText, String middleText, String rightText, boolean isFortyCall)
    {
        Paint paint = null;
        paint = pressedButton == BTN_FOLD ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.green_button_9,TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight), TutorialLayout.opButtonLeftX,
                TutorialLayout.opButtonY, paint);

        paint = pressedButton == BTN_CHECK ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.green_button_9,TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight), TutorialLayout.opButtonMiddleX,
                TutorialLayout.opButtonY, paint);

        paint = pressedButton == BTN_CALL ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.green_button_9,TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight), TutorialLayout.opButtonRightX,
                TutorialLayout.opButtonY, paint);

        // When true, a long line bitmap 482 wide is drawn at scaled (308, 420), across the button
        // row.
        if (isFortyCall)
        {
            canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.operate_long_line,
                    ScreenScale.scaleX(482), ScreenScale.scaleY(59)), ScreenScale.scaleX(308), ScreenScale.scaleY(420), null);
        }

        paint = DrawUtil.getPaint();
        paint.setTextSize(TutorialLayout.buttonTextSize);
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);

        int textWidth = (int) paint.measureText(leftText);

        int x = (TutorialLayout.opButtonWidth - textWidth) / 2;
        FontMetrics fontMetrics = paint.getFontMetrics();
        // Same baseline formula as in drawThreeButtons, using the action-button row's height and
        // top.
        int y = (int) (TutorialLayout.opButtonY + (TutorialLayout.opButtonHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);

        canvas.drawText(leftText, (x + TutorialLayout.opButtonLeftX), y, paint);

        textWidth = (int) paint.measureText(middleText);
        x = (TutorialLayout.opButtonWidth - textWidth) / 2;
        canvas.drawText(middleText, (x + TutorialLayout.opButtonMiddleX), y, paint);

        textWidth = (int) paint.measureText(rightText);
        x = (TutorialLayout.opButtonWidth - textWidth) / 2;
        canvas.drawText(rightText, (x + TutorialLayout.opButtonRightX), y, paint);
    }

    /**
     * Called on every frame. Each case copies its number into TutorialState.currentStep and draws
     * its UI each time, but runs its setup only while its stepDone flag is still true. Many cases
     * also change index themselves, so a step can pass to the next one with no tap.
     */
    private void drawFrameStep(Canvas canvas)
    {

        // Step 36 is the only step drawn without the back button; the back button's hit area in
        // onTouchEvent still exits there.
        if (index != 36) 
        {
            drawBackButton(canvas);
        }
        
        // 每一步的初始化只在 stepDone 为 true 时执行一次
        switch (index)
        {
        case 0:
            TutorialState.getInstance().currentStep = 0;
            showHand = true;
            tipText = (String) TutorialState.getInstance().getTips().get(0);
            if (stepDone[0])
            {
                // Posted with a 2000 ms delay; clearing the flag straight after keeps later frames
                // from posting it again.
                new IntroStepTask(TutorialView.this, 1059).post(2000);
                stepDone[0] = false;
            }
            break;

        case 1:
            TutorialState.getInstance().currentStep = 1;
            tipText = (String) TutorialState.getInstance().getTips().get(1);
            if (stepDone[1])
            {
                // Before dealing, the game-data state is set to 0 and the cards are cleared. Each
                // player's hand is set to -0, which is plain 0 for an int.
                GameDataManager2.getInstance().setState(0);
                TutorialState.getInstance().resetCards();
                List<TutorialPlayer> lstPlayers = TutorialState.getInstance().getPlayers();
                for (int i = 0, len = lstPlayers.size(); i < len; i++)
                {
                    TutorialPlayer player = lstPlayers.get(i);
                    player.setFirstCard(-0);
                    player.setSecondCard(-0);
                }
                HandCardsAnimation cardAction = new HandCardsAnimation(776, 264, false);
                TutorialState.getInstance().addAnimation(cardAction);
                stepDone[1] = false;
            }
            // The "see only" hint and the continue prompt wait until the deal animation has
            // finished; a tap then moves to step 40.
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                drawSeeOnly(canvas);
                drawClickContinue(canvas);
            }
            canTouch = true;
            updateTouchState();
            break;

        case 2:
            TutorialState.getInstance().currentStep = 2;
            drawSeeOnly(canvas);
            drawSeePublic(canvas);
            if (stepDone[2])
            {
                // Public-card flip whose callback is a PublicCardCallback for this view; once
                // nothing is animating, a tap moves to step 41.
                PublicCardCallback cardAction = new PublicCardCallback(TutorialView.this);
                PublicCardsAnimation flipAction = new PublicCardsAnimation(
                        778, 1, cardAction, false);
                TutorialState.getInstance().addAnimation(flipAction);
                stepDone[2] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                drawClickContinue(canvas);
            }
            canTouch = true;
            updateTouchState();
            break;

        case 3:
            TutorialState.getInstance().currentStep = 3;
            tipText = (String) TutorialState.getInstance().getTips().get(4);
            // Unlike most cases, this branch does not clear stepDone[3], so the cards are set and
            // the task is posted again on every frame while the flag stays true; the card-type
            // hint in the else branch shows only once the flag is false.
            if (stepDone[3])
            {
                TutorialPlayer player = TutorialState.getInstance().getPlayers().get(0);
                player.setFirstCard(266);
                player.setSecondCard(526);

                new CardTypeStepTask(TutorialView.this, 115).post();

            }
            else
            {
                drawCardTypeHint(canvas);
            }
            drawClickContinue(canvas);
            canTouch = true;
            updateTouchState();
            break;

        case 4:
            TutorialState.getInstance().currentStep = 4;
            tipText = (String) TutorialState.getInstance().getTips().get(5);
            // init inside this case sets index to 0 and every stepDone flag to true, including
            // stepDone[4]. Setting index to 5 afterwards is what moves the flow on, so both lines
            // must stay in this order, and the three-player table is added after the reset of
            // TutorialState.
            if (stepDone[4])
            {
                new ShowCardsStepTask(TutorialView.this, 115).post();
                stepDone[4] = false;
            }
            init();
            index = 5;
            initTutorialPlayersWithFiona();
            break;

        case 5:
            TutorialState.getInstance().currentStep = 5;
            if (stepDone[5])
            {
                // Posted 1500 ms later; no step change happens in this case itself.
                new NewTableTask(TutorialView.this, 1092).post(1500);
                stepDone[5] = false;
            }
            break;

        case 6:
            TutorialState.getInstance().currentStep = 6;
            if (stepDone[6])
            {
                new FirstAnswerDoneTask(TutorialView.this, 1099).post(1500);
                stepDone[6] = false;
            }
            break;

        case 7:
            TutorialState.getInstance().currentStep = 7;
            if (stepDone[7])
            {
                // Blind-bet animation whose callback is a BlindBetCallback; once the animation
                // queue is empty, the step moves to 8 with the hand shown.
                BlindBetCallback cardAction = new BlindBetCallback(TutorialView.this);
                BetAnimation overlayAction = new BetAnimation(
                        8, 5, cardAction);
                TutorialState.getInstance().addAnimation(overlayAction);
                stepDone[7] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index = 8;
                showHand = true;
            }
            break;

        case 8:
            TutorialState.getInstance().currentStep = 8;
            tipText = (String) TutorialState.getInstance().getTips().get(7);

            // First decision: fold, a call of ten in the middle, and raise. Only the middle button
            // leads on, to step 9, and drawButtonHighlight(8) frames it.
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.follow_ten),
                    LanveriaApp.getApplication().getString(R.string.user_add), false);
            drawButtonHighlight(canvas, 8, true);
            // The hint animation takes the current index, 8, and is queued only once per pass
            // through the step.
            if (stepDone[8]) 
            {
                OperationHintAnimation operationAction = new OperationHintAnimation(index);
                TutorialState.getInstance().addAnimation(operationAction);
                stepDone[8] = false;
            }
            canTouch = true;
            break;

        case 9:
            // Step 9 reports step 8 to TutorialState.
            TutorialState.getInstance().currentStep = 8;
            showHand = false;
            tipText = "";
            if (stepDone[9])
            {
                // Removes the operation hint before the call-bet animation, whose callback is a
                // CallBetCallback; when nothing is animating any more, the step moves to 44.
                TutorialState.getInstance().clearOperationHint();
                CallBetCallback overlayAction = new CallBetCallback(TutorialView.this);
                BetAnimation clocAction = new BetAnimation(
                        5, 10, overlayAction);
                TutorialState.getInstance().addAnimation(clocAction);
                stepDone[9] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index=44;
            }
            break;

        case 10:

            TutorialState.getInstance().currentStep = 10;

            if (stepDone[10])
            {
                // Three public cards dealt in one animation, with a DealPublicCallback; once done,
                // the step moves to 11.
                int [] actions = {518, 777, 776};
                DealPublicCallback action = new DealPublicCallback(TutorialView.this);
                PublicCardsAnimation f = new PublicCardsAnimation(actions, action);
                TutorialState.getInstance().addAnimation(f);
                stepDone[10] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index = 11;
            }
            break;

        case 11:

            TutorialState.getInstance().currentStep = 11;
            tipText = (String) TutorialState.getInstance().getTips().get(8);

            // First card-type question. In handleTouchAction the left answer goes to step 12 and
            // is reported as the correct one, while the middle and right answers go to 13 and 14.
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_09),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_06));
            updateTouchState();
            break;

        case 12:
            TutorialState.getInstance().currentStep = 12;
            if (stepDone[12])
            {
                stepDone[12] = false;
            }
            if (result == 1)
            {
                // rewardOne must be set before this runs, because String.replace throws
                // NullPointerException when the replacement is null. The replacement runs again on
                // every frame while the step lasts.
                tipText = ((String)TutorialState.getInstance().getTips().get(9)).replace("#", rewardOne);
                drawRewardButton(canvas);
                canTouch = true;
                updateTouchState();
            }
            else
            {
                tipText = (String) TutorialState.getInstance().getTips().get(27);
                // On a wrong result the tip changes and the flow goes back to step 6.
                index = 6;
            }
            break;

        case 13:
            TutorialState.getInstance().currentStep = 13;
            if (stepDone[13])
            {
                stepDone[13] = false;
            }
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_09),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_06));

            // drawRedText moves the canvas origin to the hint area, so save/restore keeps that
            // shift from moving anything drawn after it.
            canvas.save();
            drawRedText(canvas, (String) TutorialState.getInstance().getTips().get(10));
            canvas.restore();

            canTouch = true;
            updateTouchState();
            break;

        case 14:
            TutorialState.getInstance().currentStep = 14;
            if (stepDone[14])
            {
                stepDone[14] = false;
            }
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_09),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_06));

            canvas.save();
            drawRedText(canvas, (String) TutorialState.getInstance().getTips().get(11));
            canvas.restore();

            canTouch = true;
            updateTouchState();
            break;

        case 15:
            TutorialState.getInstance().currentStep = 15;
            showHand = false;
            tipText = "";
            if (stepDone[15])
            {
                // Turn animation for the next betting round, with a SecondRoundCallback. When the
                // queue is empty, the step jumps to 37 with the hand shown.
                SecondRoundCallback cardAction = new SecondRoundCallback(TutorialView.this);
                PlayerTurnAnimation flipAction = new PlayerTurnAnimation(
                        8, cardAction);
                TutorialState.getInstance().addAnimation(flipAction);
                stepDone[15] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                showHand = true;
                index = 37;
            }
            canTouch = true;
            break;

        case 16:
            TutorialState.getInstance().currentStep = 16;
            // Steps 16 and 17 are what a fold or a raise at step 37 leads to: the same buttons
            // with a different tip, and only the middle button goes on, to step 18.
            tipText = (String) TutorialState.getInstance().getTips().get(13);
            if (stepDone[16])
            {
                stepDone[16] = false;
            }
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.user_look),
                    LanveriaApp.getApplication().getString(R.string.user_add), true);
            canTouch = true;
            break;

        case 17:
            TutorialState.getInstance().currentStep = 17;
            tipText = (String) TutorialState.getInstance().getTips().get(14);
            if (stepDone[17])
            {
                stepDone[17] = false;
            }
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.user_look),
                    LanveriaApp.getApplication().getString(R.string.user_add), true);
            canTouch = true;
            break;

        case 18:
            TutorialState.getInstance().currentStep = 18;
            // Removes the operation hint and hides the hand; FirstOperationDoneTask is posted 1000
            // ms later.
            TutorialState.getInstance().clearOperationHint();
            showHand = false;
            tipText = "";
            if (stepDone[18])
            {
                new FirstOperationDoneTask(TutorialView.this, 1099).post(1000);
                stepDone[18] = false;
            }
            break;

        case 19:
            TutorialState.getInstance().currentStep = 19;
            if (stepDone[19])
            {
                SecondPublicCardCallback cardAction = new SecondPublicCardCallback(TutorialView.this);
                // Single public-card flip with a SecondPublicCardCallback; the second question's
                // answer buttons show only after the flip has finished.
                PublicCardsAnimation flipAction = new PublicCardsAnimation(265, 1, cardAction, true);
                TutorialState.getInstance().addAnimation(flipAction);
                stepDone[19] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                tipText = (String) TutorialState.getInstance().getTips().get(15);
                drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_08),
                        LanveriaApp.getApplication().getString(R.string.help_compare_card_order_04),
                        LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05));
            }
            canTouch = true;
            updateTouchState();
            break;

        case 20:
            TutorialState.getInstance().currentStep = 20;
            if (stepDone[20])
            {
                stepDone[20] = false;
            }
            if (result == 1)
            {
                // rewardTwo has the same precondition as rewardOne at step 12; a wrong result
                // moves on to step 47 instead.
                tipText = ((String)TutorialState.getInstance().getTips().get(9)).replace("#", rewardTwo);
                drawRewardButton(canvas);
            }
            else
            {
                tipText = (String) TutorialState.getInstance().getTips().get(27);
                index = 47;
            }
            canTouch = true;
            break;

        case 21:
            TutorialState.getInstance().currentStep = 21;
            if (stepDone[21])
            {
                stepDone[21] = false;
            }
            // Wrong-answer steps 21 and 22 repeat the second question with red hint 18 or hint 10;
            // the left answer still goes to step 20.
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_08),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_04),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05));

            canvas.save();
            drawRedText(canvas, (String) TutorialState.getInstance().getTips().get(18));
            canvas.restore();
            canTouch = true;
            updateTouchState();
            break;

        case 22:
            TutorialState.getInstance().currentStep = 22;
            if (stepDone[22])
            {
                stepDone[22] = false;
            }
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_08),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_04),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05));

            canvas.save();
            drawRedText(canvas, (String) TutorialState.getInstance().getTips().get(10));
            canvas.restore();
            canTouch = true;
            updateTouchState();
            break;

        case 23:
            TutorialState.getInstance().currentStep = 23;
            showHand = false;
            tipText = "";
            if (stepDone[23])
            {
                // Starts the turn animation for the third betting round. Unlike steps 15 and 32,
                // this case never changes index itself.
                ThirdRoundCallback actionListener = new ThirdRoundCallback(TutorialView.this);
                PlayerTurnAnimation flipAction = new PlayerTurnAnimation(
                        8, actionListener);
                TutorialState.getInstance().addAnimation(flipAction);
                stepDone[23] = false;
            }
            break;

        case 24:
            TutorialState.getInstance().currentStep = 24;
            tipText = (String) TutorialState.getInstance().getTips().get(19);
            // Second decision: the middle button is a call of forty, and tapping it goes to step
            // 25, where the call-bet animation runs.
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.follow_fourty),
                    LanveriaApp.getApplication().getString(R.string.user_add), true);
            if (stepDone[24])
            {
                OperationHintAnimation operationAction = new OperationHintAnimation(index);
                TutorialState.getInstance().addAnimation(operationAction);
                stepDone[24] = false;
            }
            canTouch = true;
            break;

        case 25:
            TutorialState.getInstance().currentStep = 25;
            if (stepDone[25])
            {
                TutorialState.getInstance().clearOperationHint();
                // A bet animation with no callback; once the queue is empty, the step moves to 45.
                BetAnimation actionLis = new BetAnimation(
                        5, 40, null);
                TutorialState.getInstance().addAnimation(actionLis);
                stepDone[25] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index = 45;
            }
            break;

        case 26:
            TutorialState.getInstance().currentStep = 26;
            // Feedback for a fold (26) or a raise (27) at step 24; the same three buttons stay,
            // and the middle one still leads to step 25.
            tipText = (String) TutorialState.getInstance().getTips().get(20);
            if (stepDone[26])
            {
                stepDone[26] = false;
            }
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.follow_fourty),
                    LanveriaApp.getApplication().getString(R.string.user_add), true);
            canTouch = true;
            break;

        case 27:
            TutorialState.getInstance().currentStep = 27;
            tipText = (String) TutorialState.getInstance().getTips().get(14);
            if (stepDone[27])
            {
                stepDone[27] = false;
            }
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.follow_fourty),
                    LanveriaApp.getApplication().getString(R.string.user_add), true);
            canTouch = true;
            break;

        case 28:
            TutorialState.getInstance().currentStep = 28;
            if (stepDone[28])
            {
                ThirdPublicCardCallback actionListener = new ThirdPublicCardCallback(TutorialView.this);
                // Two-card public flip with a ThirdPublicCardCallback; the answer labels come in a
                // different order here, but the left zone is still the one that leads to the
                // reward step, 29.
                PublicCardsAnimation cardAction = new PublicCardsAnimation(770, 2,
                        actionListener, true);
                TutorialState.getInstance().addAnimation(cardAction);
                stepDone[28] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                tipText = (String) TutorialState.getInstance().getTips().get(22);
                drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05),
                        LanveriaApp.getApplication().getString(R.string.help_compare_card_order_04),
                        LanveriaApp.getApplication().getString(R.string.help_compare_card_order_08));
            }

            canTouch = true;
            updateTouchState();
            break;

        case 29:
            TutorialState.getInstance().currentStep = 29;
            if (stepDone[29])
            {
                stepDone[29] = false;
            }
            // The same test runs twice: once to pick the tip, and once to pick between showing the
            // reward button and jumping to step 48.
            if (result == 1)
            {
                tipText = ((String)TutorialState.getInstance().getTips().get(9)).replace("#", rewardThree);
            }
            else
            {
                tipText = (String) TutorialState.getInstance().getTips().get(27);
            }

            if (result == 1)
            {
                drawRewardButton(canvas);
            }
            else
            {
                index = 48;
            }

            canTouch = true;
            updateTouchState();

            break;

        case 30:
            TutorialState.getInstance().currentStep = 30;
            if (stepDone[30])
            {
                stepDone[30] = false;
            }
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_04),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_08));

            canvas.save();

            drawRedText(canvas, (String) TutorialState.getInstance().getTips().get(18));
            canvas.restore();
            canTouch = true;
            updateTouchState();
            break;

        case 31:
            TutorialState.getInstance().currentStep = 31;
            if (stepDone[31])
            {
                stepDone[31] = false;
            }
            drawThreeButtons(canvas, LanveriaApp.getApplication().getString(R.string.help_compare_card_order_05),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_04),
                    LanveriaApp.getApplication().getString(R.string.help_compare_card_order_08));

            canvas.save();

            drawRedText(canvas, (String) TutorialState.getInstance().getTips().get(23));

            canvas.restore();
            canTouch = true;
            updateTouchState();
            break;

        case 32:
            TutorialState.getInstance().currentStep = 32;
            showHand = false;
            tipText = "";
            if (stepDone[32])
            {
                // Turn animation with a FourthRoundCallback. When it ends, the flow goes to the
                // final decision at step 52, with tip 25 shown.
                FourthRoundCallback cardAction = new FourthRoundCallback(TutorialView.this);
                PlayerTurnAnimation flipAction = new PlayerTurnAnimation(
                        8, cardAction);
                TutorialState.getInstance().addAnimation(flipAction);
                stepDone[32] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                showHand = true;
                tipText = (String) TutorialState.getInstance().getTips().get(25);
                index = 52;
            }
            break;

        case 33:
            TutorialState.getInstance().currentStep = 33;
            showHand = false;
            tipText = "";
            if (stepDone[33])
            {
                // Posts AllInStepTask, removes the hint and queues a bet animation with an
                // AllInBetCallback; once the queue is empty, the step moves to 51.
                new AllInStepTask(TutorialView.this, 1060).post();
                TutorialState.getInstance().clearOperationHint();
                AllInBetCallback overlayAction = new AllInBetCallback(TutorialView.this);
                BetAnimation clocAction = new BetAnimation(
                        5, 950, overlayAction);
                TutorialState.getInstance().addAnimation(clocAction);
                stepDone[33] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                showHand = true;
                tipText = (String) TutorialState.getInstance().getTips().get(26);
                index = 51;
            }
            break;

        case 34:
            TutorialState.getInstance().currentStep = 34;
            if (stepDone[34])
            {
                tipText = (String) TutorialState.getInstance().getTips().get(28);
                // Queues the suggestion animation, which is given this view, and posts
                // SuggestionStepTask after 2000 ms.
                SuggestionAnimation tcAction = new SuggestionAnimation(TutorialView.this);
                TutorialState.getInstance().addAnimation(tcAction);
                new SuggestionStepTask(TutorialView.this, 10099).post(2000);
                stepDone[34] = false;
            }
            break;

        case 35:
            TutorialState.getInstance().currentStep = 35;
            showHand = false;
            tipText = "";
            if (stepDone[35])
            {
                // Queues the start-game animation and posts StartGameStepTask 2000 ms later.
                StartGameAnimation startAction = new StartGameAnimation();
                TutorialState.getInstance().addAnimation(startAction);

                new StartGameStepTask(TutorialView.this, 10199).post(2000);

                stepDone[35] = false;
            }
            break;

        case 36:
            TutorialState.getInstance().currentStep = 36;
            if (stepDone[36])
            {
                // CancelStepTask is posted after 500 ms; this is the one step that draws no back
                // button.
                new CancelStepTask(TutorialView.this, 7855).post(500);
                stepDone[36] = false;
            }
            break;

        case 37:
            TutorialState.getInstance().currentStep = 37;
            tipText = (String) TutorialState.getInstance().getTips().get(12);
            // Decision after the turn: the left button goes to 16, the middle to 18 and the right
            // to 17, so only the middle choice leaves this group of steps.
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.user_look),
                    LanveriaApp.getApplication().getString(R.string.user_add), true);
            if (stepDone[37])
            {
                OperationHintAnimation operationAction = new OperationHintAnimation(index);
                TutorialState.getInstance().addAnimation(operationAction);
                stepDone[37] = false;
            }
            canTouch = true;
            break;

        case 38:
            TutorialState.getInstance().currentStep = 38;
            if (stepDone[38])
            {
                // Reached from step 44 once its show-cards animation has finished;
                // ShowCardsDoneTask is posted 1000 ms later.
                new ShowCardsDoneTask(TutorialView.this, 1099)
                        .post(1000);
                stepDone[38] = false;
            }
            break;

        case 39:
            TutorialState.getInstance().currentStep = 39;
            showHand = false;
            tipText = "";
            if (stepDone[39])
            {
                // Reached from step 45 after its show-cards animation; SecondCallDoneTask is
                // posted 1000 ms later.
                new SecondCallDoneTask(TutorialView.this, 1099).post(1000);
                stepDone[39] = false;
            }
            break;

        case 40:
            TutorialState.getInstance().currentStep = 40;
            tipText = (String) TutorialState.getInstance().getTips().get(2);
            drawSeeOnly(canvas);
            if (stepDone[40])
            {
                List<TutorialPlayer> lstPlayers = TutorialState.getInstance().getPlayers();
                // The loop runs once, so only player 0's cards become -1 before the public cards
                // are laid out.
                for (int i = 0, len = 1; i < len; i++)
                {
                    TutorialPlayer player = lstPlayers.get(i);
                    player.setFirstCard(-1);
                    player.setSecondCard(-1);
                }
                int[] cardId = new int[] { 263, 520, 1033 };
                // Sets the game-data state and clears the cards before laying out the three given
                // cards with no callback; once that animation ends, the step moves to 43.
                GameDataManager2.getInstance().setState(0x07);
                TutorialState.getInstance().resetCards();
                PublicCardsAnimation flipAction = new PublicCardsAnimation(cardId, null);
                TutorialState.getInstance().addAnimation(flipAction);
                stepDone[40] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                drawSeePublic(canvas);
                index = 43;
            }
            break;

        case 41:
            TutorialState.getInstance().currentStep = 41;
            // Reached by a tap at step 2; the next tap moves to step 3.
            tipText = (String) TutorialState.getInstance().getTips().get(3);
            if (stepDone[41])
            {
                stepDone[41] = false;
            }
            drawClickContinue(canvas);
            break;

        case 42:
            TutorialState.getInstance().currentStep = 42;
            tipText = (String) TutorialState.getInstance().getTips().get(29);
            if (stepDone[42])
            {
                stepDone[42] = false;
            }
            // Steps 42 and 49 are the replies to the fold and middle choices at step 52. The
            // highlight on the right button depends on allInEnabled, which those taps set back to
            // true.
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.user_look),
                    LanveriaApp.getApplication().getString(R.string.user_add), false);
            drawButtonHighlight(canvas, 52, allInEnabled);
            canTouch = true;
            break;

        case 43:
            TutorialState.getInstance().currentStep = 43;
            drawSeeOnly(canvas);
            drawSeePublic(canvas);
            tipText = (String) TutorialState.getInstance().getTips().get(2);
            if (stepDone[43])
            {
                // PublicCardsShownTask is posted 800 ms later, while both the "see only" and "see
                // public" hints stay on screen.
                new PublicCardsShownTask(TutorialView.this, 10058).post(800);
                stepDone[43] = false;
            }
            break;

        case 44:
            TutorialState.getInstance().currentStep = 44;
            if (stepDone[44])
            {
                // Show-cards animation with true, which moves on to step 38; steps 45 and 51 use
                // false and move on to 39 and 46.
                ShowCardsAnimation tipAction = new ShowCardsAnimation(true);
                TutorialState.getInstance().addAnimation(tipAction);
                stepDone[44] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index = 38;
            }
            break;

        case 45:
            TutorialState.getInstance().currentStep = 45;
            if (stepDone[45])
            {
                ShowCardsAnimation tipAction = new ShowCardsAnimation(false);
                TutorialState.getInstance().addAnimation(tipAction);
                stepDone[45] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index = 39;
            }
            break;

        case 46:
            TutorialState.getInstance().currentStep = 46;
            if (stepDone[46])
            {
                // Gives player 1 a fixed hand and posts OpponentCardsTask 2000 ms later; step 50
                // does the same with a different first card.
                TutorialPlayer player = TutorialState.getInstance().getPlayers().get(1);
                player.setFirstCard(521);
                player.setSecondCard(522);

                new OpponentCardsTask(TutorialView.this, 10014).post(2000);

                stepDone[46] = false;
            }
            break;

        case 47:
            TutorialState.getInstance().currentStep = 47;
            if (stepDone[47])
            {
                // SecondAnswerDoneTask is posted 1500 ms after a wrong second answer; step 48 does
                // the same for the third question.
                new SecondAnswerDoneTask(TutorialView.this, 10012).post(1500);
                stepDone[47] = false;
            }
            break;

        case 48:
            TutorialState.getInstance().currentStep = 48;
            if (stepDone[48])
            {
                new ThirdAnswerDoneTask(TutorialView.this, 10014).post(1500);
                stepDone[48] = false;
            }
            break;

        case 49:
            TutorialState.getInstance().currentStep = 49;
            tipText = (String) TutorialState.getInstance().getTips().get(29);
            if (stepDone[49])
            {
                stepDone[49] = false;
            }
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.user_look),
                    LanveriaApp.getApplication().getString(R.string.user_add), false);
            drawButtonHighlight(canvas, 52, allInEnabled);
            canTouch = true;
            break;

        case 50:
            TutorialState.getInstance().currentStep = 50;
            if (stepDone[50])
            {
                TutorialPlayer player = TutorialState.getInstance().getPlayers().get(1);
                player.setFirstCard(777);
                player.setSecondCard(522);

                new SecondOpponentCardsTask(TutorialView.this, 10014).post(2000);

                stepDone[50] = false;
            }
            break;

        case 51:
            TutorialState.getInstance().currentStep = 51;
            if (stepDone[51])
            {
                ShowCardsAnimation tipAction = new ShowCardsAnimation(false);
                TutorialState.getInstance().addAnimation(tipAction);
                stepDone[51] = false;
            }
            if(TutorialState.getInstance().getAnimationCount()==0)
            {
                index = 46;
            }
            break;

        case 52:
            TutorialState.getInstance().currentStep = 52;
            // Final decision. The left button goes to 42, the middle to 49, and the right one
            // clears allInEnabled and opens the all-in popup.
            drawThreeChoiceButtons(canvas, LanveriaApp.getApplication().getString(R.string.user_fold),
                    LanveriaApp.getApplication().getString(R.string.user_look),
                    LanveriaApp.getApplication().getString(R.string.user_add), false);
            drawButtonHighlight(canvas, 52, allInEnabled);
            if (stepDone[52])
            {
                OperationHintAnimation operationAction = new OperationHintAnimation(index);
                TutorialState.getInstance().addAnimation(operationAction);
                stepDone[52] = false;
            }
            canTouch = true;
            break;
        default:
            break;
        }
    }

    /**
     * Draws red hint text wrapped to hintTextWidth. It translates the canvas to the hint origin
     * and does not undo that, so callers wrap it in save/restore.
     */
    public void drawRedText(Canvas canvas, String text)
    {
        if (text == null || text.equals("") || text.length() == 0)
        {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ea1010"));
        paint.setAntiAlias(true);
        paint.setTextSize(ScreenScale.scaleX(15));
        FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        String[] line = splitText(text, paint,TutorialLayout.hintTextWidth);
        canvas.translate(TutorialLayout.hintTextX, TutorialLayout.hintTextY);
        // The first baseline is one line height below the origin, and each later line adds leading
        // plus the height; for example, with a height of 20 and leading 2 the baselines fall at
        // 20, 42 and 64.
        float y = textHeight;
        for (int i = 0, len = line.length; i < len; i++)
        {
            String str = line[i];
            // The array from splitText can have empty or null slots at the end, so drawing stops
            // at the first one.
            if (str == null || str.equals("") || str.length() == 0)
            {
                return;
            }
            canvas.drawText(str, 0, y, paint);
            y += fm.leading + textHeight;
        }
    }

    // 按宽度把文字拆成多行，超出宽度的字符留在当前行
    private String[] splitText(String content, Paint paint, float tvWidth)
    {
        // The locals index and result hide the fields of the same names; this method does not
        // touch the step index or the answer result.
        int start = 1;
        String[] result = null;
        int length = content.length();
        float width = paint.measureText(content);
        int index = 0;

        if (width <= tvWidth)
        {
            result = new String[1];
            result[0] = content;

        }
        else
        {
            // The number of slots is an estimate from the total width: with a total of 60 and a
            // line width of 25, ceil gives 3 slots.
            int line = (int) Math.ceil(width / tvWidth);

            int begin = 0;
            result = new String[line];
            // Example with letters 10 wide, text "abcdef" and a width of 25: the first cut happens
            // when [0,3) measures 30, giving "abc"; the second happens at [3,6), giving "def";
            // then start equals the length and an empty "" fills slot 2, and drawRedText stops at
            // that slot.
            while (begin < length)
            {
                if (paint.measureText(content, begin, start) > tvWidth)
                {
                    result[index++] = (String) content.subSequence(begin, start);
                    begin = start;
                }
                if (start == length)
                {
                    result[index] = (String) content.subSequence(begin, start);
                    break;
                }
                start++;
            }

        }
        return result;
    }

    /**
     * Turns a released touch into the next step number. The first block whose index group matches
     * sets index and returns, so the order of the checks decides which step comes next when zones
     * overlap.
     */
    private void handleTouchAction(float touchX, float touchY)
    {
        // Cleared first, so further taps are ignored until the new step sets canTouch again.
        canTouch = false;

        // A tap anywhere on the view moves the continue steps on: 1 to 40, 2 to 41, 41 to 3, and 3
        // to 4.
        if (isInRect(touchX, touchY, getWidth(), getHeight(), 0, 0))
        {
            if (index==1)
            {
                index = 40;
                return;
            }
            if (index==2)
            {
                index = 41;
                return;
            }
            if (index==41)
            {
                index = 3;
                return;
            }
            if (index==3)
            {
                index = 4;
                return;
            }
            
        }
        if (isInRect(touchX, touchY, TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight, TutorialLayout.opButtonMiddleX, TutorialLayout.opButtonY))
        {
            if (index== 8)
            {
                StatReporter.report(180117, false, "新手教学第一次点击操作按钮跟注的次数=1");
                index = 9;
                return;
            }
            if (index == 37||index==16||index==17)
            {
                StatReporter.report(180117, false, "新手教学第一次考操作按钮让牌的次数=1");
                index = 18;
                return;
            }
            if (index==24||index==26||index==27)
            {
                StatReporter.report(180117, false, "新手教学第二次考操作按钮跟注的次数=1");
                index = 25;
                return;
            }
            if (index==52||index==42||index==49)
            {
                // Choosing check during the all-in round sets the right-button highlight back on
                // and shows step 49.
                allInEnabled=true;
                StatReporter.report(180117, false, "新手教学第三次考操作按钮看牌的次数=1");
                index = 49;
                return;
            }
        }
        if (isInRect(touchX, touchY, TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight, TutorialLayout.opButtonLeftX, TutorialLayout.opButtonY))
        {
            if (index== 37||index==16||index==17)
            {
                StatReporter.report(180117, false, "新手教学第一次考操作按钮弃牌的次数=1");
                index = 16;
                return;
            }
            if (index==24||index==26||index==27)
            {
                StatReporter.report(180117, false, "新手教学第二次考操作按钮弃牌的次数=1");
                index = 26;
                return;
            }
            if (index==52||index==42||index==49)
            {
                allInEnabled=true;
                StatReporter.report(180117, false, "新手教学第三次考操作按钮弃牌的次数=1");
                index = 42;
                return;
            }
        }
        if (isInRect(touchX, touchY, TutorialLayout.opButtonWidth, TutorialLayout.opButtonHeight, TutorialLayout.opButtonRightX, TutorialLayout.opButtonY))
        {
            if (index== 37||index==16||index==17)
            {
                StatReporter.report(180117, false, "新手教学第一次考操作按钮加注的次数=1");
                index = 17;
                return;
            }
            if (index==24||index==26||index==27)
            {
                StatReporter.report(180117, false, "新手教学第二次考操作按钮加注的次数=1");
                index = 27;
                return;
            }
            if (index==52||index==42||index==49)
            {
                StatReporter.report(180117, false, "新手教学点击ALl in按钮的次数=1");
                // The highlight goes off and the all-in popup opens, with index left unchanged;
                // what the popup does next is not handled in this method.
                allInEnabled=false;
                activity.openPopupWindow(104, new AllInPopupWindow(
                        activity, 160, 950), 0, TutorialLayout.popupX, TutorialLayout.popupY);
                return;
            }
        }
        // The left answer is reported as correct in each of the three question groups and leads to
        // reward steps 12, 20 and 29; the middle and right answers go to the wrong-answer steps.
        if (isInRect(touchX, touchY, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight, TutorialLayout.answerButtonLeftX, TutorialLayout.answerButtonY))
        {
            if (index == 11||index==13||index==14)
            {
                StatReporter.report(180117, false, "新手教学第一次牌型提示正确数=1");
                index = 12;
                return;
            }
            if (index == 19||index==21||index==22)
            {
                StatReporter.report(180117, false, "新手教学第二次牌型提示正确数=1");
                index = 20;
                return;
            }
            if (index ==28||index==30||index==31)
            {
                StatReporter.report(180117, false, "新手教学第三次牌型提示正确数=1");
                index = 29;
                return;
            }
            
        }
        if (isInRect(touchX, touchY, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight, TutorialLayout.answerButtonMiddleX, TutorialLayout.answerButtonY))
        {
            if (index == 11||index==13||index==14)
            {
                StatReporter.report(180117, false, "新手教学第一次牌型提示错误数=1");
                index = 13;
                return;
            }
            if (index == 19||index==21||index==22)
            {
                StatReporter.report(180117, false, "新手教学第二次牌型提示错误数=1");
                index = 21;
                return;
            }
            if (index ==28||index==30||index==31)
            {
                StatReporter.report(180117, false, "新手教学第三次牌型提示错误数=1");
                index = 30;
                return;
            }
            
        }
        if (isInRect(touchX, touchY, TutorialLayout.answerButtonWidth, TutorialLayout.answerButtonHeight, TutorialLayout.answerButtonRightX, TutorialLayout.answerButtonY))
        {
            if (index ==11||index==13||index==14)
            {
                StatReporter.report(180117, false, "新手教学第一次牌型提示错误数=1");
                index = 14;
                return;
            }
            if (index ==19||index==21||index==22)
            {
                StatReporter.report(180117, false, "新手教学第二次牌型提示错误数=1");
                index = 22;
                return;
            }
            if (index ==28||index==30||index==31)
            {
                StatReporter.report(180117, false, "新手教学第三次牌型提示错误数=1");
                index = 31;
                return;
            }
            
        }

        // A claim needs the current step to be a reward step, answerPending to be true and result
        // to be 1. The hit test uses TutorialLayout's reward rect, not the buttonX worked out in
        // drawRewardButton.
        if (isInRect(touchX, touchY, TutorialLayout.rewardButtonWidth, TutorialLayout.rewardButtonHeight, TutorialLayout.rewardButtonX, TutorialLayout.rewardButtonY))
        {
            if (index == 12 && answerPending)
            {
                if (result == 1)
                {
                    answerPending = false;
                    rewardType = 1;
                    // A new TutorialManager with the reward type, 1 to 3 for the three questions,
                    // with a fresh RewardResultListener, replaces the one made in init.
                    tutorialManager = new TutorialManager(TutorialView.this,
                            rewardType);
                    tutorialManager.setListener(new RewardResultListener(TutorialView.this));
                    StatReporter.report(180117, false, "玩家回答第一次牌型提示正确领取游戏币金额=" + rewardOne);
                }
            }
            else if (index == 20 && answerPending)
            {
                if (result == 1)
                {
                    answerPending = false;
                    rewardType = 2;
                    tutorialManager = new TutorialManager(TutorialView.this,
                            rewardType);
                    tutorialManager.setListener(new RewardResultListener(TutorialView.this));
                    StatReporter.report(180117, false, "玩家回答第二次牌型提示正确领取游戏币金额=" + rewardTwo);
                }
            }
            else if (index == 29 && answerPending)
            {
                if (result == 1)
                {
                    answerPending = false;
                    rewardType = 3;
                    tutorialManager = new TutorialManager(TutorialView.this,
                            rewardType);
                    tutorialManager.setListener(new RewardResultListener(TutorialView.this));
                    StatReporter.report(180117, false, "玩家回答第三次牌型提示正确领取游戏币金额=" + rewardThree);
                }

            }

        }

    }

    /**
     * The bitmap's rect, 40 × 38 at scaled (5, 2), is the same rect onTouchEvent tests for exit,
     * so the two must change together.
     */
    private void drawBackButton(Canvas canvas)
    {
        Bitmap bitmap = BitmapLoader.getInstance().getScaledBitmap(
                R.drawable.hall_list_back_btn, ScreenScale.scaleX(40), ScreenScale.scaleY(38));
        canvas.drawBitmap(bitmap, ScreenScale.scaleX(5), ScreenScale.scaleY(2), null);
    }
    
    private void drawCardTypeHint(Canvas canvas)
    {
        Bitmap bitmap = BitmapLoader.getInstance().getScaledBitmap(R.drawable.cardtype_selected,
                ScreenScale.scaleX(220), ScreenScale.scaleY(47));
        canvas.drawBitmap(bitmap, ScreenScale.scaleX(5), ScreenScale.scaleY(302), null);

    }

    /**
     * Draws the "see only" panel with two lines from the seeonly string array, which must hold at
     * least two entries. With the FB_TL login, the second line gets a fixed scaled x of 563
     * instead of the dimension resource.
     */
    private void drawSeeOnly(Canvas canvas)
    {
        canvas.drawBitmap(
                BitmapLoader.getInstance().getScaledBitmap(R.drawable.see_only, TutorialLayout.seeOnlyWidth,
                        TutorialLayout.seeOnlyHeight), TutorialLayout.seeOnlyX, TutorialLayout.seeOnlyY, null);

        Paint mPaint = DrawUtil.getPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0a0101"));
        mPaint.setTextSize(TutorialLayout.buttonTextSize);

        canvas.drawText(seeOnlyTexts[0], DimenUtils.getDimension(R.dimen.layout_seeonly1_x), TutorialLayout.seeOnlyText1Y, mPaint);

        if (LanveriaApp.getLoginMethod() != LoginMethod.FB_TL)
        {
            canvas.drawText(seeOnlyTexts[1], DimenUtils.getDimension(R.dimen.layout_seeonly2_x), TutorialLayout.seeOnlyText2Y, mPaint);
        }
        else
        {
            canvas.drawText(seeOnlyTexts[1], ScreenScale.scaleX(563), TutorialLayout.seeOnlyText2Y, mPaint);
        }
    }

    /**
     * Draws the "see public" panel, then labels the public cards according to how many are out.
     * Three or more add the flop line and label under the first three cards, four add the turn,
     * and five add the river.
     */
    private void drawSeePublic(Canvas canvas)
    {
        int size = TutorialState.getInstance().getPublicCards().size();

        canvas.drawBitmap(
                BitmapLoader.getInstance().getScaledBitmap(R.drawable.see_public, TutorialLayout.seePublicWidth,
                        TutorialLayout.seePublicHeight), TutorialLayout.seePublicX, TutorialLayout.seePublicY, null);
        canvas.drawBitmap(
                BitmapLoader.getInstance().getScaledBitmap(R.drawable.public_card_bg, TutorialLayout.publicCardBgWidth,
                        TutorialLayout.publicCardBgHeight), TutorialLayout.publicCardBgX, TutorialLayout.publicCardBgY, null);

        Paint mPaint = DrawUtil.getPaint();
        mPaint.setTextSize(DimenUtils.getDimension(R.dimen.layout_seepublic_size));
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#0a0101"));
        if (LanveriaApp.getLoginMethod() != LoginMethod.FB_TL)
        {
            canvas.drawText(seePublicTexts[0], DimenUtils.getDimension(R.dimen.layout_seepublic_x), TutorialLayout.seePublicText1Y,
                    mPaint);
            canvas.drawText(seePublicTexts[1], TutorialLayout.seePublicText2X, TutorialLayout.seePublicText2Y, mPaint);
        }
        else
        {
            mPaint.setTextSize(ScreenScale.scaleX(17));
            canvas.drawText(seePublicTexts[0], ScreenScale.scaleX(230), TutorialLayout.seePublicText1Y,
                    mPaint);
            canvas.drawText(seePublicTexts[1], ScreenScale.scaleX(182), TutorialLayout.seePublicText2Y,
                    mPaint);
        }

        if (size >= 3)
        {
            Paint paint = null;
            paint = DrawUtil.getPaint();
            paint.setTextSize(DimenUtils.getDimension(R.dimen.layout_seepublic_size));
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            Bitmap bmp = BitmapLoader.getInstance().getStretchedBitmap(R.drawable.shortline, TutorialLayout.flopLineWidth,
                    TutorialLayout.lineHeight);
            if (null != bmp)
            {
                canvas.drawBitmap(bmp, RoomPositions.getPublicCardX(0), RoomPositions.getPublicCardY(0)
                        + TutorialLayout.lineOffsetY, null);
            }
            String str = LanveriaApp.getApplication().getString(R.string.flop);
            float textWidth = paint.measureText(str);
            // The flop label is centered under a span three cards wide, then moved 5 to the right
            // in scaled units.
            canvas.drawText(str, RoomPositions.getPublicCardX(0)
                    + (TutorialLayout.cardWidth * 3 - textWidth) / 2 + ScreenScale.scaleX(5),
                    TutorialLayout.publicCardY + ScreenScale.scaleY(130), paint);
        }

        // 转牌
        if (size >= 4)
        {
            Paint paint = null;
            paint = DrawUtil.getPaint();
            paint.setTextSize(DimenUtils.getDimension(R.dimen.layout_seepublic_size));
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            String str = LanveriaApp.getApplication().getString(R.string.turn_card);

            Bitmap bmp = BitmapLoader.getInstance().getStretchedBitmap(R.drawable.shortline, TutorialLayout.cardWidth,
                    TutorialLayout.lineHeight);
            if (null != bmp)
            {
                canvas.drawBitmap(bmp, RoomPositions.getPublicCardX(3), RoomPositions.getPublicCardY(3)
                        + TutorialLayout.lineOffsetY, null);
            }
            float width = paint.measureText(str);
            // For the turn label, screen type 2 shifts by −12 + 10 = −2 scaled units and other
            // screens by −12 + 15 = +3.
            if (ScreenInfo.screenType == 2)
            {
                canvas.drawText(str, RoomPositions.getPublicCardX(3) + (TutorialLayout.cardWidth - width) / 2
                        - ScreenScale.scaleX(12) + ScreenScale.scaleX(10), TutorialLayout.publicCardY
                        + ScreenScale.scaleY(130), paint);
            }
            else
            {
                canvas.drawText(str, RoomPositions.getPublicCardX(3) + (TutorialLayout.cardWidth - width) / 2
                        - ScreenScale.scaleX(12) + ScreenScale.scaleX(15), TutorialLayout.publicCardY
                        + ScreenScale.scaleY(130), paint);
            }
        }

        // 河牌
        if (size >= 5)
        {
            Paint paint = null;
            paint = DrawUtil.getPaint();
            paint.setTextSize(DimenUtils.getDimension(R.dimen.layout_seepublic_size));
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            String str = LanveriaApp.getApplication().getString(R.string.river_card);

            Bitmap bmp = BitmapLoader.getInstance().getStretchedBitmap(R.drawable.shortline, TutorialLayout.cardWidth,
                    TutorialLayout.lineHeight);
            if (null != bmp)
            {
                // The river line takes its x from card 4 but its y from card 0.
                canvas.drawBitmap(bmp, RoomPositions.getPublicCardX(4), RoomPositions.getPublicCardY(0)
                        + TutorialLayout.lineOffsetY, null);
            }
            float width = paint.measureText(str);
            if (ScreenInfo.screenType == 2)
            {
                canvas.drawText(str, RoomPositions.getPublicCardX(4) + (TutorialLayout.cardWidth - width) / 2
                        + ScreenScale.scaleX(2), TutorialLayout.publicCardY + ScreenScale.scaleY(130), paint);
            }
            else
            {
                canvas.drawText(str, RoomPositions.getPublicCardX(4) + (TutorialLayout.cardWidth - width) / 2
                        + ScreenScale.scaleX(5), TutorialLayout.publicCardY + ScreenScale.scaleY(130), paint);
            }
        }
    }
    
    /**
     * Sizes the reward button to its label and centers it in the tip area. For example, with
     * tipAreaX 100, tipAreaWidth 400 and a button 150 wide, buttonX = 100 + 125 = 225.
     */
    private void drawRewardButton(Canvas canvas)
    {
        Paint paint = null;
        paint = pressedButton == BTN_REWARD ? DrawUtil.getPressedPaint() : DrawUtil.getNormalPaint();

        Paint textPaint = DrawUtil.getPaint();
        textPaint.setTextSize(TutorialLayout.buttonTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        String text = LanveriaApp.getApplication().getString(R.string.get_answer_right_prize);

        FontMetrics fontMetrics = textPaint.getFontMetrics();

        int textWidth = (int) textPaint.measureText(text);
        buttonWidth = ScreenScale.scaleX(31) + textWidth;
        buttonX = TutorialLayout.tipAreaX + (TutorialLayout.tipAreaWidth - buttonWidth) / 2;
        canvas.drawBitmap(BitmapLoader.getInstance().getScaledBitmap(R.drawable.standard_ok_btn, buttonWidth,
                TutorialLayout.rewardButtonHeight), buttonX, TutorialLayout.rewardButtonY, paint);

        // The label's offset inside the button is half of the scaled 31 padding, because
        // buttonWidth is textWidth plus that padding.
        int x = (buttonWidth - textWidth) / 2;
        int y = (int) (TutorialLayout.rewardButtonY + (TutorialLayout.rewardButtonHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);

        canvas.drawText(text, (x + buttonX), y, textPaint);
    }

    /**
     * Adds two players, each with 1000 chips and both hand cards at 0: a fixed bot at seat 0x03
     * first, then the local user at seat 0x05. List position 0 is therefore the bot, and position
     * 1 is the user.
     */
    final void initTutorialPlayers()
    {
        playerNames = new String[] { "Bruce", PlayerData.getInstance().getMnick() };
        TutorialPlayer player = new TutorialPlayer();

        player.setUsername("Bruce");
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(
                R.drawable.men_head3);
        player.setAvatar(bitmap);
        player.setSeatBackground(R.drawable.userseat);
        player.setChips(1000);
        player.setFirstCard(0);
        player.setSecondCard(0);
        player.setSeat(0x03);
        TutorialState.getInstance().addPlayer(player);

        player = new TutorialPlayer();
        player.setUsername(PlayerData.getInstance().getMnick());
        // The user's avatar is set only when PlayerData has one; otherwise the player keeps
        // whatever TutorialPlayer starts with.
        if (null != PlayerData.getInstance().getAvatar()) {
            player.setAvatar(PlayerData.getInstance().getAvatar());
        }
        player.setSeatBackground(R.drawable.userseat);
        player.setChips(1000);
        player.setFirstCard(0);
        player.setSecondCard(0);
        player.setSeat(0x05);
        TutorialState.getInstance().addPlayer(player);
    }

    /**
     * Adds three players for the second table, at seats 0x03, 0x08 and 0x05, in that order, so the
     * local user is last in the list. The second name in playerNames differs from the username
     * given to the player at seat 0x08.
     */
    private void initTutorialPlayersWithFiona()
    {
        playerNames = new String[] {"Bruce", "Rainy", PlayerData.getInstance().getMnick()};
        TutorialPlayer player = null;

        player = new TutorialPlayer();
        player.setUsername("Bruce");
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(
                R.drawable.men_head3);
        player.setAvatar(bitmap);
        player.setSeatBackground(R.drawable.userseat);
        player.setChips(1000);
        player.setFirstCard(0);
        player.setSecondCard(0);
        player.setSeat(0x03);
        TutorialState.getInstance().addPlayer(player);

        player = new TutorialPlayer();
        player.setUsername("Fiona");
        Bitmap bitmap1 = BitmapLoader.getInstance().getBitmap(
                R.drawable.men_head1);
        player.setAvatar(bitmap1);
        player.setSeatBackground(R.drawable.userseat);
        player.setChips(1000);
        player.setFirstCard(0);
        player.setSecondCard(0);
        player.setSeat(0x08);
        TutorialState.getInstance().addPlayer(player);

        player = new TutorialPlayer();
        player.setUsername(PlayerData.getInstance().getMnick());
        if (null != PlayerData.getInstance().getAvatar())
        {
            player.setAvatar(PlayerData.getInstance().getAvatar());
        }
        player.setSeatBackground(R.drawable.userseat);
        player.setChips(1000);
        player.setFirstCard(0);
        player.setSecondCard(0);
        player.setSeat(0x05);
        TutorialState.getInstance().addPlayer(player);
    }

    /**
     * The frame loop of the draw thread. It first applies a pending step re-enable left by
     * surfaceDestroyed, then draws one frame and sleeps for the rest of a time budget.
     */
    @Override
    public void run()
    {
        while (running)
        {
            if (needStepUpdate)
            {
                enableAdjacentSteps();
                needStepUpdate = false;
            }
            long start = System.currentTimeMillis();
            drawFrame();
            long end = System.currentTimeMillis();
            try
            {
                // Steps 8, 14, 20, 24 and 26 get a 150 ms frame budget, and all the others 30 ms.
                // For example, a frame that took 12 ms sleeps 18 ms at a normal step, or 138 ms at
                // one of these steps.
                if (index == 8||index == 14 ||index == 20 ||index == 24 ||index == 26)
                {
                    if (end - start < 150)
                    {
                        Thread.sleep(150 - (end - start));
                    }
                }
                else 
                {
                    if (end - start < 30)
                    {
                        Thread.sleep(30 - (end - start));
                    }
                }
                
            }
            catch (InterruptedException e)
            {
                AppLog.e(this, e);
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        
    }

    /**
     * A new thread is started each time the surface is created, because surfaceDestroyed joins the
     * old one and drops it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        running = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // From step 1 onwards, losing the surface releases TutorialState and marks the nearby
        // steps to run their setup again when the loop next runs.
        if (index >= 1) 
        {
            TutorialState.getInstance().release();
            needStepUpdate = true;
        }
        
        canTouch = false;
        running = false;
        if (drawThread != null)
        {
            try
            {
                // Waiting for the thread means no drawFrame call can still be using the surface
                // after this method returns.
                drawThread.join();
            }
            catch (InterruptedException e)
            {
                AppLog.e(this, e);
            }
            drawThread = null;
        }
    }

    /**
     * Sets white, anti-aliased text of scaled size 20 on the given paint, changing the caller's
     * paint in place.
     */
    public void setPaint(Paint paint)
    {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(ScreenScale.scaleX(20));
    }

    /**
     * Draws the underlined continue prompt and, as a side effect, turns taps back on.
     */
    public void drawClickContinue(Canvas canvas)
    {
        Paint mPaint = DrawUtil.getPaint();

        String text = LanveriaApp.getApplication().getString(R.string.click_continue);
        mPaint.setTextSize(ScreenScale.scaleX(18));
        // setFlags replaces every flag, which clears anti-aliasing, so setAntiAlias must come
        // after it.
        mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);

        if (LanveriaApp.getLoginMethod() != LoginMethod.FB_TL)
        {
            canvas.drawText(text, DimenUtils.getDimension(R.dimen.layout_click_continue_x), TutorialLayout.clickContinueY, mPaint);
        }
        else
        {
            canvas.drawText(text, ScreenScale.scaleX(585), TutorialLayout.clickContinueY, mPaint);
        }
        canTouch = true;
    }

    /**
     * Taps are allowed only while TutorialState has no animations queued, so a tap cannot move the
     * step on in the middle of an animation.
     */
    private void updateTouchState()
    {
        if (TutorialState.getInstance().getAnimationCount()>0)
        {
            canTouch = false;
        }
        else
        {
            canTouch = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true for every event keeps the gesture coming to this view; without consuming
        // ACTION_DOWN, no ACTION_UP would arrive.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            pressedButton = getButtonAt(event.getX(), event.getY());
            break;

        case MotionEvent.ACTION_UP:
            pressedButton = -1;
            float touchX = event.getX();
            float touchY = event.getY();
            // The exit test does not depend on canTouch and does not return, so if taps are
            // enabled the same release also goes to handleTouchAction.
            if (isInRect(touchX, touchY, ScreenScale.scaleX(40), ScreenScale.scaleY(38), ScreenScale.scaleX(5),
            ScreenScale.scaleY(2))) 
            {
                activity.exit();
            }
            if (canTouch)
            {               
                handleTouchAction(touchX, touchY);
            }
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Marks the steps just before and after the current one to run their setup again; for example,
     * index 5 sets flags 4 and 6, index 0 sets only 1, and index 20 sets only 19, because the next
     * step is set only up to 9.
     */
    private void enableAdjacentSteps()
    {
        if ((index - 1) >= 0)
        {
            stepDone[index - 1] = true;
        }
        if ((index + 1) <= 9)
        {
            stepDone[index + 1] = true;
        }
    }

    /**
     * Puts the tutorial back at step 0 with every setup flag set. It also rebuilds the
     * TutorialManager, the hint strings, the surface helpers and the matrix, resets TutorialState
     * and posts InitStepTask. It runs from the constructors and again on the draw thread at step
     * 4.
     */
    public void init()
    {
        index = 0;
        showHand = true;
        allInEnabled = true;
        canTouch = false;
        answerPending = false;
        rewardType = 0;

        int len = stepDone.length;
        for (int i = 0; i < len; ++i)
        {
            stepDone[i] = true;
        }

        tutorialManager = new TutorialManager(TutorialView.this, 0);
        tutorialManager.setListener(new RewardResultListener(TutorialView.this));

        Resources resources = getResources();
        seeOnlyTexts = resources.getStringArray(R.array.seeonly);
        seePublicTexts = resources.getStringArray(R.array.seepublic);

        backgroundSurface = new BackgroundSurface(this);
        tableSurface = new TableSurface();
        cardSurface = new CardSurface();
        popupSurface = new PopupSurface();
        tipSurface = new TipSurface();
        overlaySurface = new OverlaySurface();

        TutorialState.getInstance().reset();

        initMatrix();

        new InitStepTask(TutorialView.this, 1000).post();
    }

    /**
     * The identity scale leaves the background unscaled; clearTutorialData sets this field to
     * null.
     */
    private void initMatrix()
    {
        scaleMatrix = new Matrix();
        scaleMatrix.setScale(1, 1);
    }

    /**
     * 设置答案提示答案
     * 
     * @param isRight
     */
    public void setResult(int isRight)
    {
        // Read as static state by steps 12, 20 and 29 and by the reward branch of
        // handleTouchAction, so every TutorialView sees the same value.
        result = isRight;
    }

    public void setRewardOne(String rewardOne)
    {
        this.rewardOne = rewardOne;
    }

    public void setRewardTwo(String rewardTwo)
    {
        this.rewardTwo = rewardTwo;
    }

    public void setRewardThree(String rewardThree)
    {
        this.rewardThree = rewardThree;
    }

    public void setRewardFour(String rewardFour)
    {
        this.rewardFour = rewardFour;
    }

    /**
     * 清除新手引导物品
     */
    public void clearTutorialData()
    {
        TutorialState.getInstance().clearAll();
        scaleMatrix = null;
        GameDataManager2.getInstance().setState(0);
    }
}
