/*
 * Shows the login-screen logo as a frame animation. The constructor loads the logo strip bitmap at
 * a scaled 709×124 size. It wraps the bitmap in a SimilarGifView, calls slideOut on it, and adds
 * it as this layout's only child. The view has to be created with a LanveriaActivity context.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 登录页 logo 帧动画 View
 */
public class LoginLogoView extends RelativeLayout {

    private LanveriaActivity mContext;
    private SimilarGifView gifView;
    private Bitmap logoBitmap;
    /**
     * These are static finals, so they are computed once, when the class is first initialised,
     * from whatever scale ScreenScale reports at that moment.
     */
    private final static int logoWidth = ScreenScale.scaleX(354);
    private final static int logoHeight = ScreenScale.scaleY(124);

    public LoginLogoView(Context context) {
        this(context, null);
    }

    public LoginLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException unless the view is created with a LanveriaActivity
        // context.
        mContext = (LanveriaActivity) context;
        init();
    }

    private void init() {
        logoBitmap = BitmapLoader.getInstance().loadBitmap(
                R.drawable.login_logo_view, ScreenScale.scaleX(709),
                ScreenScale.scaleY(124));
        // The width passed is twice the logo width, scaleX(354) * 2, which roughly matches the
        // 709-wide strip loaded above.
        gifView = new SimilarGifView(mContext, logoBitmap, logoWidth * 2, logoHeight,
                2, 200, false);
        gifView.slideOut();
        addView(gifView);
    }

}
