/*
 * Plays an opening-door effect on the view's background image. start cuts the background bitmap
 * into left and right halves, clears the background and runs the first step. Each stepAnimation
 * call rotates the halves about the Y axis in opposite directions with a Camera, scales them to
 * the screen and asks for a redraw, and dispatchDraw paints the halves with the current matrices.
 * animThread is an OpenDoorRunnable, and both it and mHandler (an OpenDoorHandler) are created
 * with this view.
 */
package com.lanveria.entity.hall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class OpenDoorImageView extends ImageView {
    private final int step;
    private Context mContext;
    private Bitmap leftHalf;
    private Bitmap rightHalf;
    /**
     * True until start runs. start then sets it false, so a second call returns early instead of
     * starting the thread again.
     */
    private boolean started;
    private float scaleX;
    private float scaleY;
    private Paint paint;
    private Matrix leftMatrix;
    private Matrix rightMatrix;
    private Camera camera;
    /**
     * Rotation in degrees, raised by step after each frame. The left half rotates by +angle and
     * the right half by -angle.
     */
    private int angle;
    Handler mHandler;
    Thread animThread;
    OpenDoorListener listener;


    public OpenDoorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        started = true;
        paint = new Paint();
        leftMatrix = new Matrix();
        rightMatrix = new Matrix();
        angle = 0;
        step = 2;
        animThread = new OpenDoorRunnable(this);
        mContext = context;
        initCamera();
    }

    /**
     * Precondition: start has created leftHalf, since its width is read below.
     */
    final void stepAnimation() {
        camera.save();
        camera.rotateY(angle);
        camera.getMatrix(leftMatrix);
        // The translations move the projection centre to y 200 in bitmap pixels, and the left half
        // hinges on its left edge at x 0.
        leftMatrix.preTranslate(0.0F, -200.0F);
        leftMatrix.postTranslate(0.0F, 200.0F);
        leftMatrix.postScale(scaleX, scaleY);
        camera.restore();

        camera.save();
        camera.rotateY(-angle);
        camera.getMatrix(rightMatrix);
        // The pre-translate puts the right half's right edge at x 0 so it hinges there. The
        // post-translate then moves that edge to 2w+2; with a 240px half the hinge ends at x 482.
        rightMatrix.preTranslate(-leftHalf.getWidth(), -200.0F);
        rightMatrix.postTranslate(leftHalf.getWidth() * 2 + 2, 200.0F);
        rightMatrix.postScale(scaleX, scaleY);
        camera.restore();

        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
        angle += step;
    }

    private void initCamera() {
        camera = new Camera();
        paint.setAntiAlias(true);
        mHandler = new OpenDoorHandler(this);
    }

    public void setListener(OpenDoorListener lis) {
        listener = lis;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (leftHalf != null) {
            canvas.drawBitmap(leftHalf, leftMatrix, paint);
        }
        if (rightHalf != null) {
            canvas.drawBitmap(rightHalf, rightMatrix, paint);
        }
    }

    /**
     * 动画开始
     */
    public void start() {
        if (!started) {
            return;
        } else {
            started = false;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Precondition: the background must be a BitmapDrawable, or the cast throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) getBackground()).getBitmap();
        // An odd width drops the last column: a width of 481 gives two 240px halves.
        int halfwidth = bitmap.getWidth() / 2;

        leftHalf = Bitmap.createBitmap(bitmap, 0, 0, halfwidth, bitmap.getHeight());
        rightHalf = Bitmap.createBitmap(bitmap, halfwidth, 0, halfwidth, bitmap.getHeight());

        // Maps bitmap pixels to screen pixels on each axis. Example: a 480px-wide bitmap on a
        // 1080px screen gives 2.25.
        scaleX = 1.0F * screenWidth / bitmap.getWidth();
        scaleY = 1.0F * screenHeight / bitmap.getHeight();
        // The halves are cut, so the background is cleared. Its bitmap is not recycled: a
        // resource drawable shares it with every other user of that drawable.
        setBackgroundDrawable(null);
        // The first step sets the matrices before the thread starts, so the first draw already
        // shows the halves.
        stepAnimation();
        animThread.start();
    }
}
