/*
 * Shows a star frame animation as an ImageView background: the constructor loads the animation
 * drawable and, if one is set, posts a StarAnimRunnable holding this view and that drawable onto
 * the view's queue.
 */
package com.lanveria.texaspoker.application.module.dailyoperation.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.lanveria.texaspoker.core.R;

public class StarAnimView extends ImageView {

    public StarAnimView(Context context) {
        super(context);
        
        // 设置背景为帧动画
        setBackgroundResource(R.drawable.star_anim);
        AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();
        
        if (frameAnimation != null) {
            Runnable starAnim = new StarAnimRunnable(this, frameAnimation);
            post(starAnim);
        }
    }

}
