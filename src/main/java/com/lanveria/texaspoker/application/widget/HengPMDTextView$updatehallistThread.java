package com.lanveria.texaspoker.application.widget;

import com.lanveria.texaspoker.application.manager.HallStateManager;
import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Scrolls the broadcast until the hosting screen is closed.
 */
public class HengPMDTextView$updatehallistThread
  implements Runnable
{
  final HengPMDTextView view;
  long time = 2000L;

  public HengPMDTextView$updatehallistThread(HengPMDTextView view)
  {
    this.view = view;
  }

  @Override
  public void run()
  {
    // Sets the layout for its host, then loops until that screen's stop flag is set. Each pass
    // sleeps inside scrollText or resetText, so the flag is polled rather than spun on.
    if (this.view.hallType == 1)
    {
      this.view.baselineY = ScreenScale.scaleY(18);
      this.view.scrollLimit = ScreenScale.scaleX(380);
      while (!HallStateManager.hallStopped)
      {
        // textWidth is 0 until the first onDraw, so early passes take resetText.
        if (this.view.textWidth > this.view.scrollLimit)
        {
          this.view.scrollText();
          continue;
        }
        this.view.resetText();
      }
    }
    else if (this.view.hallType == 2)
    {
      this.view.baselineY = ScreenScale.scaleY(22);
      this.view.scrollLimit = ScreenScale.scaleX(675);
      while (!HallStateManager.hallListStopped)
      {
        if (this.view.textWidth > this.view.scrollLimit)
        {
          this.view.scrollText();
          continue;
        }
        this.view.resetText();
      }
    }
  }
}
