package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.view.MotionEvent;
import android.view.ViewGroup;

class OldHouseThemeLayout$MyGestureListener implements com.oblaren.winguo.hybrid3.wgwidget.CustomGestureDetector$OnGestureListener
{
  final OldHouseThemeLayout this$0;

  OldHouseThemeLayout$MyGestureListener(OldHouseThemeLayout layout)
  {
    this.this$0 = layout;
  }

  public void onLongPress(MotionEvent event)
  {
    if (!this.this$0.mIsUp)
    {
      // The flag is set before the parent call, so it stays set even if that call throws.
      this.this$0.mLongGesture = true;
      try
      {
        // hand the long press on to the parent view
        ((ViewGroup)this.this$0.getParent()).performLongClick();
        return;
      }
      catch (Exception e)
      {
        return;
      }
    }
  }
}
