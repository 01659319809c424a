/*
 * SurfaceView that hosts a ContentPane and passes surface, focus, pause and resume events on to a
 * RenderThread created by setRenderer. Until setRenderer runs, each of these forwards is skipped.
 * Touch gestures go to the content pane only after it accepts their ACTION_DOWN. Layout and render
 * requests are recorded in mFlags and renderRequested.
 */
package com.lanveria.texaspoker.base.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanveria.texaspoker.base.common.AppLog;

import java.util.ArrayList;

// 画布容器类
public class CanvasRootView extends SurfaceView implements SurfaceHolder.Callback, SurfaceCallbacks {
    /**
     * 标识符标签
     */
    public static final String TAG = "CanvasRootView";
    /**
     * 是否启用初始化标志
     */
    private static final boolean ENABLE_FLAG = true;
    /**
     * 已初始化标志
     */
    private static final int FLAG_INIT = 1;
    /**
     * 等待布局标志
     */
    private static final int FLAG_LAYOUT = 2;

    /**
     * A 33 ms delay is about 30 frames per second; the field is static and so shared by every
     * instance.
     */
    public static int frameDelayMs = 33;
    /**
     * context面版
     */
    ContentPane contentPane;
    /**
     * 渲染线程
     */
    private RenderThread renderThread;
    /**
     * 状态标志
     */
    int mFlags = FLAG_LAYOUT;
    /**
     * 是否请求渲染
     */
    volatile boolean renderRequested = false;
    /**
     * 记录触摸事件
     */
    final ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();
    /**
     * 记录触摸事件进度
     */
    private boolean touchInProgress = false;
    /**
     * activity完成事件
     */
    private boolean activityFinishing = false;

    boolean firstDraw = true;

    long lastDrawTime = 0;
    /**
     * 视图宽度
     */
    int viewWidth = 0;
    /**
     * 视图高度
     */
    int viewHeight = 0;

    int frameCounter = 0;

    long fpsTimestamp = 0;
    /**
     * 帧侦听器
     */
    FrameListener frameListener = null;
    /**
     * 默认帧侦听器
     */
    private FrameListener defaultFrameListener = new DefaultFrameListener(this);

    byte[] drawLock = new byte[0];
    /**
     * SurfaceHolder接口
     */
    private SurfaceHolder surfaceHolder;

    // === 构造函数
    public CanvasRootView(Context context) {
        super(context);
        init();
    }

    // === 构造函数
    public CanvasRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // === 布局内容面板
    final void layoutContentPane() {
        // FLAG_LAYOUT is cleared even when the size is 0 and layout is skipped, so later layout
        // requests are accepted again.
        mFlags &= ~FLAG_LAYOUT;

        int w = getWidth();
        int h = getHeight();
        AppLog.i(TAG, "layoutContentPane w * h = " + w + " * " + h);
        // A width or height of 0 means the view has not been measured yet.
        if (contentPane != null && w != 0 && h != 0) {
            // layout content pane
            contentPane.layout(0, 0, w, h);
        }
    }

    // === 将触摸事件派发给内容面板
    private boolean handleTouchEvent(MotionEvent event) {
        // Only a gesture whose ACTION_DOWN the pane accepted gets its later moves. ACTION_UP and
        // ACTION_CANCEL are always passed on, and a move with no active gesture returns false
        // without being passed on.
        if (isEnabled() == false) {
            return false;
        }

        boolean fROk = false;
        int a = event.getAction();
        // 判断事件类型取消或者抬起
        if (a == MotionEvent.ACTION_CANCEL || a == MotionEvent.ACTION_UP) {
            // Cleared before dispatch so the gesture ends even if the pane rejects the up or
            // cancel event.
            touchInProgress = false;
        } else if (touchInProgress == false && a != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (contentPane != null && contentPane.dispatchTouchEvent(event)) {
            fROk = true;
        }

        if (a == MotionEvent.ACTION_DOWN && fROk) {
            touchInProgress = true;
        }
        return fROk;
    }

    /**
     * 画布容器类初始化
     */
    private void init() {
        AppLog.i(TAG, "init");

        // ENABLE_FLAG is true, so mFlags becomes 3 (FLAG_LAYOUT | FLAG_INIT) after construction.
        if (ENABLE_FLAG) {
            mFlags |= FLAG_INIT;
        }

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        // A translucent format lets what is behind the surface show through wherever nothing is
        // drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

    }

    /**
     * 开始绘制
     */
    public void startDrawing() {
        if (renderThread != null) {
            renderThread.startDrawing();
        }
    }

    /**
     * 停止绘制
     */
    public void stopDrawing() {
        AppLog.i(TAG, "stopDrawing");
        if (renderThread != null) {
            renderThread.stopDrawing();
        }
    }

    @Override
    public void requestRender() {
        if (activityFinishing) {
            AppLog.i(TAG, "requestRender Activity.finish() so return");
            return;
        }
        // The field is volatile, so this write is visible to other threads.
        if (!renderRequested) {
            renderRequested = true;

        }
    }

    @Override
    public void requestLayoutContentPane() {
        AppLog.i(TAG, "requestLayoutContentPane");
        if (contentPane != null) {
            // Starting from mFlags 3, FLAG_LAYOUT is still set, so requests are dropped until
            // layoutContentPane clears it. After that, one request sets it again and asks for a
            // render.
            if ((mFlags & FLAG_LAYOUT) == 0) { // if previously current layout was completed
                if ((mFlags & FLAG_INIT) != 0) {
                    mFlags |= FLAG_LAYOUT;
                    requestRender();
                }
            }
        }
    }

    @Override
    public void invalidateContentPane() {
    }

    @Override
    public void refreshContentPane() {
    }

    @Override
    public void addTouchListener(TouchListener touchListener) {
        // Listeners are kept in the order they were added; duplicates are allowed.
        touchListeners.add(touchListener);
    }

    // === 处理事件派发
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Replaces the View's own dispatch, so super's touch handling never runs.
        return handleTouchEvent(event);
    }

    /**
     * 获取SurfaceHolder接口
     */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * 从窗口移除时停止绘制
     */
    @Override
    protected void onDetachedFromWindow() {
        AppLog.i(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (renderThread != null) {
            renderThread.stopDrawing();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        AppLog.i(TAG, "onLayout");

        // Layout is requested again only when the view's bounds actually changed.
        if (changed) {
            requestLayoutContentPane();
        }
    }

    public void onPause() {
        AppLog.i(TAG, "onPause");
        if (renderThread != null) {
            renderThread.onPause();
        }
    }

    public void onResume() {
        AppLog.i(TAG, "onResume");
        if (renderThread != null) {
            renderThread.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppLog.i(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        if (renderThread != null) {
            renderThread.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void setContentPane(ContentPane contentPane) {
        AppLog.i(TAG, "setContentPane");

        // When the pane is replaced mid-gesture, the old pane gets a synthetic ACTION_CANCEL
        // before detach, so it does not wait for an up event that will go to the new pane.
        if (this.contentPane != contentPane) {
            if (this.contentPane != null) {
                // cancel touch events
                if (touchInProgress) {
                    long t = android.os.SystemClock.uptimeMillis();
                    MotionEvent e = MotionEvent.obtain(t, t,
                            MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    this.contentPane.dispatchTouchEvent(e);
                    e.recycle();
                    touchInProgress = false;
                }
                this.contentPane.detach();
            }

            this.contentPane = contentPane;

            if (this.contentPane != null) {
                this.contentPane.attach(this);
                requestLayoutContentPane();
            }
        }
    }

    public void setEvent(Runnable r) {
        if (renderThread != null) {
            renderThread.setEvent(r);
        }
    }

    // 设置渲染
    public void setRenderer(Renderer renderer) {
        AppLog.i(TAG, "setRenderer");
        // Needs to run before the surface callbacks arrive; a surfaceCreated that comes while
        // renderThread is null never reaches the thread.
        renderThread = new RenderThread(this, surfaceHolder, renderer);
        renderThread.start();
    }

    /**
     * 渲染视图更新函数
     * 
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
            final int width, final int height) {
        AppLog.i(TAG, "surfaceChanged w * h = " + width + "*" + height);
        if (renderThread != null) {
            renderThread.onSurfaceChanged(width, height);
        }
    }

    // 表面已创建，可以被使用
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.i(TAG, "surfaceCreated");
        if (renderThread != null) {
            renderThread.onSurfaceCreated();
        }
    }

    // 表面已销毁，不可以再使用
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Forwarded so the thread can stop using the surface before it becomes invalid.
        if (renderThread != null) {
            renderThread.onSurfaceDestroyed();
        }
    }

}
