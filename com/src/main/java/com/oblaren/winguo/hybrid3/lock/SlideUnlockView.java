/*
 * Draws a vertical slide-to-unlock control over a skyline image and turns a drag on its thumb into
 * an unlock action on the owning layout. Every bitmap is loaded once in the constructor. The first
 * draw after a height change computes all bounds from the measured size and starts the
 * PromptHandler ticker, which animates up to four prompt dots. onTouchEvent moves the thumb down
 * and widens the clip of the lit skyline as the finger travels; releasing at or past slideRange
 * calls the layout's lock-action callback. recycle stops the ticker and frees the bitmaps.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Has no XML-inflation constructor because it is created in code with its owning LockActionLayout,
 * hence the lint suppression.
 */
@SuppressLint("ViewConstructor")
final class SlideUnlockView extends RelativeLayout {
    /**
     * Supplies theme bitmaps and screen width, receives vibrate, pressed-state and time-update
     * calls, and provides the unlock callback.
     */
    final LockActionLayout layout;

    /**
     * All images load as RGB_565; the two skyline images are sized to the screen width by 0.216 of
     * it, e.g. 1080 by 233 on a 1080-pixel screen.
     */
    public SlideUnlockView(final LockActionLayout layout, final Context context) {
        super(context);

        this.layout            = layout;
        this.lockNormalImage   = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_lock_normal", Bitmap.Config.RGB_565).get();
        this.lockSelectImage   = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_lock_select", Bitmap.Config.RGB_565).get();
        this.unlockImage       = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_unlock_normal", Bitmap.Config.RGB_565).get();
        this.prompt1Image      = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_prompt_point1", Bitmap.Config.RGB_565).get();
        this.prompt2Image      = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_prompt_point2", Bitmap.Config.RGB_565).get();
        this.prompt3Image      = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_prompt_point3", Bitmap.Config.RGB_565).get();
        this.prompt4Image      = layout.getThemeResourceManager().getBitmap(
                this.getContext(), 
                "lockscreen_prompt_point4", Bitmap.Config.RGB_565).get();
        this.cityBackground      = layout.getThemeResourceManager().getBitmap(
                this.getContext(),
                "lockscreen_city_bg", layout.screenWidth, (int)(layout.screenWidth * 0.216f), Bitmap.Config.RGB_565).get();
        this.cityLightBackground = layout.getThemeResourceManager().getBitmap(
                this.getContext(),
                "lockscreen_city_light_bg", layout.screenWidth, (int)(layout.screenWidth * 0.216f), Bitmap.Config.RGB_565).get();
        this.currentLockImage      = this.lockNormalImage;

        // ViewGroups skip drawing by default; clearing the flag lets draw paint the bitmaps.
        this.setWillNotDraw(false);
    }

    /**
     * released is set before the ticker is cleared so a tick already being handled does not
     * reschedule; then every bitmap is recycled through the layout helper.
     */
    public final void recycle() {
        this.released = true;

        this.ticker.removeMessages(0);
        LockActionLayout.recycleDrawable(this.lockNormalImage);
        LockActionLayout.recycleDrawable(this.lockSelectImage);
        LockActionLayout.recycleDrawable(this.unlockImage);
        LockActionLayout.recycleDrawable(this.prompt1Image);
        LockActionLayout.recycleDrawable(this.prompt2Image);
        LockActionLayout.recycleDrawable(this.prompt3Image);
        LockActionLayout.recycleDrawable(this.prompt4Image);
        LockActionLayout.recycleDrawable(this.cityBackground);
        LockActionLayout.recycleDrawable(this.cityLightBackground);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A height change marks the bounds stale so the next draw recomputes them.
        if (this.getMeasuredHeight() != MeasureSpec.getSize(heightMeasureSpec)) {
            this.laidOut = false;
        }

        // Height is forced to 0.5144 of the offered width whatever the height spec says, e.g.
        // width 1080 gives height 555.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * 0.5144f), MeasureSpec.EXACTLY));
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Bounds are computed on the first draw because they need the measured size; onTouchEvent
        // refuses touches until this has run.
        if (!this.laidOut) {
            this.laidOut = true;
            this.showPrompts = true;

            int w = this.getMeasuredWidth(), h = this.getMeasuredHeight();
            // scale is 1 when the height is exactly 0.5144 of the width, as onMeasure forces, and
            // stretches the skyline height if the measured aspect differs.
            float scale = ((float)h / w) / 0.5144f;
            // The clip starts zero pixels wide, so none of the lit skyline shows until the thumb
            // moves.
            this.clipRect = new Rect(0, 0, 0, (int)(w * 0.216 * scale));

            int top, bottom;
            bottom = (int)(w * _CityBackgroundHeightRatio * scale);
            this.cityBackground.setBounds(0, 0, w, bottom);
            this.cityLightBackground.setBounds(0, 0, w, bottom);

            this.thumbRect = new Rect();
            // The thumb is centred, 0.076 of the width wide, top at 0.23 of the height; with w
            // 1080 and h 555 it spans left 498, right 581, top 127, bottom 204.
            top = (int)(h * 0.23f);
            bottom = (int)(h * 0.22f + w * _LockThumbHeightRatio);
            this.thumbRect.set((int)(w / 2.0f - w * 0.038f), top, (int)(w / 2.0f + w * 0.038), bottom);
            this.unlockImage.setBounds(this.thumbRect);

            // The touch target is a 0.1-width square starting at 0.22 of the height, a little
            // larger than the thumb; only a press inside it starts a slide.
            this.touchRect = new Rect();
            top = (int)(h * 0.22f);
            bottom = (int)(h * 0.22f + w * 0.1f);
            this.touchRect.set((int)(w / 2.0f - w * 0.05f), top, (int)(w / 2.0f + w * 0.05), bottom);

            // Four dots stack down from 0.46 of the height, each 0.0422 of the width tall and only
            // 0.8 of that apart, so neighbours overlap slightly.
            float startY = h * 0.46f;
            float height = w * 0.0422f;
            float gap = 0.8f * height;
            Rect   frame;

            frame = new Rect();
            frame.set((int)(w * 0.4789f), (int)startY, (int)(w * 0.5221f), (int)(startY + height));
            this.prompt1Image.setBounds(frame);
            startY += gap;

            frame = new Rect();
            frame.set((int)(w * 0.4789f), (int)startY, (int)(w * 0.5221f), (int)(startY + height));
            this.prompt2Image.setBounds(frame);
            startY += gap;

            frame = new Rect();
            frame.set((int)(w * 0.4789f), (int)startY, (int)(w * 0.5221f), (int)(startY + height));
            this.prompt3Image.setBounds(frame);
            startY += gap;

            frame = new Rect();
            frame.set((int)(w * 0.4789f), (int)startY, (int)(w * 0.5221f), (int)(startY + height));
            this.prompt4Image.setBounds(frame);
            // The lock image is placed half a dot height below the fourth dot, as a square as wide
            // as the thumb.
            startY += 1.5f * height;

            frame = new Rect();
            frame.set(this.thumbRect.left, (int)startY, this.thumbRect.right, (int)(startY + this.thumbRect.width()));
            this.lockNormalImage.setBounds(frame);
            this.lockSelectImage.setBounds(frame);

            // With w 1080 and h 555 the dots start at 255.3, the lock top lands at 255.3 + 3 ×
            // 36.46 + 68.36 = 433, so slideRange is 433 - 127 = 306 pixels.
            this.slideRange = frame.top - this.thumbRect.top;

            // Starts the dot animation; PromptHandler keeps it running from here.
            this.ticker.sendEmptyMessageDelayed(0, 300);
        }

        // Remove jaggy.
        canvas.setDrawFilter(this.drawFilter);

        // Only the part of the lit skyline inside clipRect is painted, and the clip's width grows
        // with the drag.
        if (this.cityLightBackground != null) {
            canvas.save();
            canvas.clipRect(this.clipRect);
            this.cityLightBackground.draw(canvas);
            canvas.restore();
        }

        if (this.cityBackground != null) {
            this.cityBackground.draw(canvas);
        }

        // promptCount n shows the first n dots, so 0 shows none and 4 shows all.
        if (this.showPrompts) {
            if (this.promptCount > 0 && this.prompt1Image != null) {
                this.prompt1Image.draw(canvas);
            }

            if (this.promptCount > 1 && this.prompt2Image != null) {
                this.prompt2Image.draw(canvas);
            }

            if (this.promptCount > 2 && this.prompt3Image != null) {
                this.prompt3Image.draw(canvas);
            }

            if (this.promptCount > 3 && this.prompt4Image != null) {
                this.prompt4Image.draw(canvas);
            }
        }

        if (this.currentLockImage != null) {
            this.currentLockImage.draw(canvas);
        }

        // The thumb is hidden once the drag has reached the lock.
        if (this.showThumb && this.unlockImage != null) {
            this.unlockImage.draw(canvas);
        }

        super.draw(canvas);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Before the first draw the rects do not exist, so touches are not consumed.
        if (!this.laidOut) {
            return false;
        }

        int x, y, action;

        action = event.getAction();
        x      = (int)event.getX();
        y      = (int)event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Check starting point.
                if (this.touchPoint == null) {
                    this.touchPoint = new PointF();
                }

                this.touchPoint.x = x;
                this.touchPoint.y = y;

                // Every press clears pressed; only one inside touchRect arms the slide, vibrates,
                // hides the dots and shows the selected lock image.
                this.pressed = false;

                if (this.touchRect.contains(x, y)) {
                    LockActionLayout.vibrate(this.layout);
                    this.promptCount = 0;

                    this.pressed = true;
                    this.showPrompts   = false;
                    this.currentLockImage  = this.lockSelectImage;
                    LockActionLayout.setPressed(this.layout, true);
                    this.layout.updateTime();
                    this.invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.pressed) {
                    // Distance runs from the resting thumb's top plus half its width to the
                    // finger, clamped at 0 so upward drags leave the thumb in place.
                    int distance = y - this.thumbRect.top - this.thumbRect.width() / 2;
                    distance     = distance < 0 ? 0 : distance;
                    // At or past slideRange the thumb snaps onto the lock and the whole lit
                    // skyline shows; overThreshold makes this and its vibration happen once per
                    // crossing.
                    if (distance >= this.slideRange) {
                        if (!this.overThreshold) {
                            LockActionLayout.vibrate(this.layout);
                            this.promptCount = 0;
                            this.unlockImage.setBounds(this.thumbRect.left, this.thumbRect.top + this.slideRange, 
                                    this.thumbRect.right, this.thumbRect.bottom + this.slideRange);
                            this.clipRect.set(this.clipRect.left, this.clipRect.top, this.getMeasuredWidth(), this.clipRect.bottom);
                            this.showThumb = false;
                            this.overThreshold = true;
                        }
                    }
                    else {
                        this.unlockImage.setBounds(this.thumbRect.left, this.thumbRect.top + distance, 
                                this.thumbRect.right, this.thumbRect.bottom + distance);
                        // The reveal grows linearly: with slideRange 306 on a 1080-wide view,
                        // distance 153 reveals 540 pixels.
                        int clipWidth = (int)(((float)distance * this.getMeasuredWidth()) / this.slideRange);
                        this.clipRect.set(this.clipRect.left, this.clipRect.top, clipWidth, this.clipRect.bottom);
                        this.showThumb = true;
                        this.overThreshold = false;
                    }

                    this.invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (this.pressed) {

                    // Unlock is judged from where the finger is lifted, not from overThreshold, so
                    // sliding back before release does not unlock.
                    int distance = y - this.thumbRect.top - this.thumbRect.width() / 2;
                    distance     = distance < 0 ? 0 : distance;
                    if (distance >= this.slideRange) {
                        // unlocked is never cleared here, so later releases skip the reset below.
                        this.unlocked = true;
                        this.layout.getLockActionCallback().onLockAction();
                    }
                }

                // A slide that ended without unlocking restores the idle look: dots restart from
                // zero, the thumb returns to rest and the lit skyline is clipped away.
                if (!this.unlocked && this.pressed) {
                    this.promptCount = 0;
                    this.showPrompts   = true;
                    this.showThumb     = true;
                    this.currentLockImage  = this.lockNormalImage;
                    this.unlockImage.setBounds(this.thumbRect);
                    this.clipRect.set(this.clipRect.left, this.clipRect.top, 0, this.clipRect.bottom);
                    LockActionLayout.setPressed(this.layout, false);
                    this.layout.updateTime();
                }

                this.invalidate();
                break;
        }
        return true;
    }

    /**
     * Set on first layout and after a failed slide, cleared while pressed; PromptHandler only
     * advances promptCount while it is true.
     */
    boolean                        showPrompts     = false;
    private Rect                   thumbRect;
    private Rect                   touchRect;
    /**
     * Number of dots shown, 0 to 4; advanced by PromptHandler and reset here on press, threshold
     * and release.
     */
    int promptCount = 0;
    private PointF touchPoint;
    /**
     * True only for a gesture that began inside touchRect; move and release handling ignore all
     * others.
     */
    private boolean pressed;
    /**
     * Set by recycle and checked by PromptHandler before each reschedule.
     */
    boolean released = false;
    /**
     * Only its right edge changes, from 0 up to the measured width.
     */
    private Rect                   clipRect;
    private boolean showThumb = true;
    /**
     * False until draw computes the bounds, and reset whenever the measured height changes.
     */
    private boolean                laidOut         = false;
    private boolean                unlocked        = false;
    /**
     * Downward travel of the thumb centre, in pixels, that counts as reaching the lock.
     */
    private int                    slideRange;
    /**
     * Whether the current drag is at or past slideRange, so the threshold feedback fires once.
     */
    boolean overThreshold = false;
    /**
     * Created with the default Handler constructor, so it runs on the thread that builds the view;
     * message 0 is the only one used.
     */
    Handler                        ticker          = new PromptHandler(this);
    /**
     * Bitmap filtering and anti-aliasing smooth the scaled bitmaps on every draw.
     */
    private PaintFlagsDrawFilter   drawFilter    = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Same 0.216 fraction used for the skyline bitmap size and the clip height.
     */
    private static final float     _CityBackgroundHeightRatio = 0.216f; 
    /**
     * Twice the 0.038 half-width used for the thumb's horizontal bounds.
     */
    private static final float     _LockThumbHeightRatio = 0.076f; 
    private BitmapDrawable               lockNormalImage;
    private BitmapDrawable               lockSelectImage;
    private BitmapDrawable               unlockImage;
    private BitmapDrawable               prompt1Image;
    private BitmapDrawable               prompt2Image;
    private BitmapDrawable               prompt3Image;
    private BitmapDrawable               prompt4Image;
    private BitmapDrawable               cityBackground;
    private BitmapDrawable               cityLightBackground;
    /**
     * Points at lockNormalImage or lockSelectImage depending on whether a slide is in progress.
     */
    private Drawable currentLockImage;
}
