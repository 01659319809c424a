/*
 * Detects the soft keyboard opening and closing in an activity by watching global layout passes on
 * the content view and comparing that view's bottom edge with the window's visible frame. The
 * constructor checks the window's soft input mode and registers the layout listener at once, so
 * watching starts as soon as the object exists. setListener supplies the callback, and destroy
 * removes the same listener instance. The activity and the view are held only through weak
 * references.
 */
package com.lanveria.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardWatcher
{
    
    private WeakReference<Activity>                 activityRef;
    private WeakReference<View>                     rootViewRef;
    /**
     * Kept in a field so destroy can remove exactly the instance that initialize added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;
    private OnKeyboardToggleListener                onKeyboardToggleListenerRef;
    
    public KeyboardWatcher(Activity activity)
    {
        this.activityRef = new WeakReference<Activity>(activity);
        initialize();
    }
    
    /**
     * Returns true if android:windowSoftInputMode="adjustResize" is set on the current activity.
     * Without it OnGlobalLayoutListener won't trigger, so initialize() throws. You can
     * simply add it to AndroidManifest.xml.
     */
    private boolean hasAdjustResizeInputMode()
    {
        // Masking with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits, so state flags set in
        // softInputMode do not change the result.
        return (activityRef.get().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }
    
    private void initialize()
    {
        // The check runs before any listener is registered, so a failing activity gets an
        // exception from the constructor with nothing attached.
        if (!hasAdjustResizeInputMode())
        {
            throw new IllegalArgumentException(
                    String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"to make KeyboardWatcher working. You can set it in AndroidManifest.xml",
                            activityRef.get().getClass().getSimpleName()));
        }
        viewTreeObserverListener = new GlobalLayoutListener();
        this.rootViewRef = new WeakReference<View>(activityRef.get().findViewById(android.R.id.content));
        rootViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
    }
    
    /**
     * Returns true if keyboard is shown after global layout change.
     * 100dp is taken as inset error, its not correct 100% but enough.
     */
    private boolean keyboardShown(View rootView)
    {
        final int DefaultKeyboardDP = 100;
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // For example, at density 3.0 the threshold is 300 px, and a root bottom of 2000 with a
        // visible bottom of 1200 gives 800, which counts as shown.
        int heightDiff = rootView.getBottom() - rect.bottom;

        boolean isShown = heightDiff > DefaultKeyboardDP * dm.density;
        return isShown;
    }
    
    public void destroy()
    {
        if (rootViewRef.get() != null)
        {
            // removeOnGlobalLayoutListener exists from API 16; older devices need the deprecated
            // spelling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                rootViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
            }
            else
            {
                //Deprecated in API 16
                rootViewRef.get().getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
            }
        }
    }
    
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        
        @Override
        public void onGlobalLayout()
        {
            // Runs on every global layout with no memory of the previous state, so the same
            // callback can fire many times in a row.
            boolean keyboardShown = keyboardShown(rootViewRef.get());
            if (!keyboardShown)
            {
                // The closed callback is posted to the view's message queue and runs later, while
                // the shown callback below fires synchronously within the layout pass.
                rootViewRef.get().post(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        if (onKeyboardToggleListenerRef != null)
                            onKeyboardToggleListenerRef.onKeyboardClosed();
                    }
                });
            }
            else
            {
                if (onKeyboardToggleListenerRef != null)
                    onKeyboardToggleListenerRef.onKeyboardShown();
            }
        }
    }
    
    public void setListener(OnKeyboardToggleListener listener)
    {
        this.onKeyboardToggleListenerRef = listener;
    }
    
    public interface OnKeyboardToggleListener
    {
        public void onKeyboardShown();
        
        public void onKeyboardClosed();
    }
    
}
