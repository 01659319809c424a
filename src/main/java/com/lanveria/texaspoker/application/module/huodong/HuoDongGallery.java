package com.lanveria.texaspoker.application.module.huodong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.lanveria.texaspoker.application.data.UserInfo;

public class HuoDongGallery extends Gallery {
    public HuoDongGallery(Context context) {
        super(context);
    }

    public HuoDongGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HuoDongGallery(Context context, AttributeSet attrs,
    		int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Returns true when the finger moved rightward (end x greater than start x); onFling turns
     * that into a step to the previous item.
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }
        
    /**
     * Always consumes the fling and moves exactly one item, so flings never coast across several
     * items.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
           float velocityY) {
     int keyCode;
     if (isScrollingLeft(e1, e2)) {
      keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
     } else {
      keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
     }
     
     // At position 0 with a list present, a backward fling wraps the selection to index size-1
     // instead of applying the key step.
     if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&this.getSelectedItemPosition()==0&&UserInfo.getInstance().getHuodongList()!=null)
     {
      this.setSelection(UserInfo.getInstance().getHuodongList().size()-1); 
      return true;
     }
     

     // move by a single item per fling, as with the d-pad
     onKeyDown(keyCode, null);
     return true;
    }
          
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
           float distanceY) {
     return super.onScroll(e1, e2, distanceX, distanceY);
    }
        
}
