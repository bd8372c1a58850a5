/*
 * Shows a lock screen with the clock drawn as one theme image per digit, a date line and a weekday
 * name, above a slide-to-unlock area drawn by the inner MyLayout. The constructor fills the
 * weekday names, builds nested weighted LinearLayouts, and loads the two full-screen backgrounds.
 * It then registers a time receiver that calls updateTime. Pressing the lock target in MyLayout
 * switches the outer view to its pressed look through changeState followed by updateTime. Dragging
 * far enough down fires the lock action callback, and releasing early restores the normal look.
 * release unregisters the receiver and recycles every bitmap, including those of MyLayout.
 */
package com.oblaren.winguo.hybrid3.lock;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LockActionLayout extends CustomLockActionLayout {
    /**
     * Text colours for the date and weekday views; changeState swaps between the normal one and
     * the pressed one below.
     */
    private static final int TEXT_COLOR_NORMAL = 0xff785042;
    private static final int TEXT_COLOR_PRESS = 0xffe3d4b9;
    /**
     * Starting size in dip for adaptiveTextSize, which shrinks it one pixel at a time until the
     * sample text fits.
     */
    private static final int TIME_FONT_SIZE = 13;
    /**
     * getTimeDrawable appends a single digit 0 to 9 to the current prefix to name the theme image,
     * so "lockscreen_time_normal_" plus 7 gives "lockscreen_time_normal_7".
     */
    private static final String TIME_IMG_NAME_NORMAL = "lockscreen_time_normal_";
    private static final String TIME_IMG_NAME_PRESS = "lockscreen_time_press_";

    private ImageView mTimeSpace = null;
    private ImageView hourTensView = null;
    private ImageView hourOnesView = null;
    private ImageView minuteTensView = null;
    private ImageView minuteOnesView = null;
    private TextView mDateView = null;
    private TextView mWeekView = null;

    /**
     * Zero means the shared text size has not been computed yet; onMeasure keeps retrying until
     * adaptiveTextSize yields a positive value, then never recomputes it.
     */
    private float autoTextSize = 0;

    private MyLayout mIndicatorLayout;

    /**
     * Holds whichever of the two prefixes changeState last chose; updateTime reads it for every
     * digit.
     */
    private String mTimeImgName = TIME_IMG_NAME_NORMAL;

    private BitmapDrawable mBgPress;

    private int mCurHour1;
    private int hourOnes;

    private int mCurMinute1;
    private int mCurMinute2;

    private BitmapDrawable normalBackground;

    /**
     * ACTION_TIME_TICK arrives each minute, and the other two actions cover manual clock and
     * timezone changes, so the digits and date stay current while the receiver is registered.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)
                || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                updateTime();
            }
        }
    };
    /**
     * Index 0 is Sunday through index 6 Saturday, matching Calendar.DAY_OF_WEEK minus one as used
     * in getNowWeek.
     */
    private final String[] mWeeks = new String[7];
    private int mScreenWidth;
    private int mScreenHeight;

    public LockActionLayout(Context context, WGThemeResourceManager manager) {
        super(context, manager);
        Locale locale = Locale.getDefault();
        String lan = locale.getLanguage();

        // Only the English language gets the built-in names; every other locale reads theme config
        // keys "custom_lockscreen_0" to "custom_lockscreen_6" in the same Sunday-first order.
        if (lan.equals(Locale.ENGLISH.getLanguage())) {
            mWeeks[0] = "Sunday";
            mWeeks[1] = "Monday";
            mWeeks[2] = "Tuesday";
            mWeeks[3] = "Wednesday";
            mWeeks[4] = "Thursday";
            mWeeks[5] = "Friday";
            mWeeks[6] = "Saturday";
        } else {
            for (int i = 0; i < mWeeks.length; i++) {
                mWeeks[i] = manager.getConfigVal(context, "custom_lockscreen_" + i);
            }
        }

        // The screen size is kept so initView and MyLayout can decode backgrounds and city images
        // at display width and height.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Views must exist before updateTime runs, because it writes into the digit and text
        // views.
        View view = createView(context);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The receiver registered here must be unregistered exactly once in release; unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        registerReceiver();
        updateTime();
    }

    /**
     * Builds the view tree. The root vertical layout has a weight sum of 10: 5 goes to the clock
     * block, 1 to a spacer, and 4 to the row holding MyLayout. Each horizontal row adds up to its
     * weight sum of 10. For example, the digit row is 2.5 + 1 + 1 + 0.11 + 0.78 + 0.11 + 1 + 1 +
     * 2.5.
     */
    private View createView(Context context) {
        RelativeLayout contentView = new RelativeLayout(context);

        LinearLayout mLayoutContent = new LinearLayout(context);
        mLayoutContent.setWeightSum(10);
        mLayoutContent.setOrientation(LinearLayout.VERTICAL);
        {
            contentView.addView(mLayoutContent, MATCH_PARENT, MATCH_PARENT);

            LinearLayout timeLayout = new LinearLayout(context);
            // The children of this block weigh 1 + 0.9 + 0.1 + 0.4 = 2.4 out of 4, so the
            // remaining 40 percent of the block stays empty below the date row.
            timeLayout.setWeightSum(4);
            timeLayout.setOrientation(LinearLayout.VERTICAL);
            {
                mLayoutContent.addView(timeLayout, getLineParams(MATCH_PARENT, 0, 5));

                LinearLayout timeLayout1 = new LinearLayout(context);
                {
                    timeLayout.addView(timeLayout1, getLineParams(MATCH_PARENT, 0, 1));
                }

                LinearLayout timeLayout2 = new LinearLayout(context);
                timeLayout2.setWeightSum(10);
                timeLayout2.setOrientation(LinearLayout.HORIZONTAL);
                {
                    timeLayout.addView(timeLayout2, getLineParams(MATCH_PARENT, 0, 0.9f));

                    View view0 = new View(context);
                    {
                        timeLayout2.addView(view0, getLineParams(0, MATCH_PARENT, 2.5f));
                    }

                    hourTensView = new ImageView(context);
                    {
                        timeLayout2.addView(hourTensView, getLineParams(0, MATCH_PARENT, 1));
                    }

                    hourOnesView = new ImageView(context);
                    {
                        timeLayout2.addView(hourOnesView, getLineParams(0, MATCH_PARENT, 1));
                    }

                    View view1 = new View(context);
                    {
                        timeLayout2.addView(view1, getLineParams(0, MATCH_PARENT, 0.11f));
                    }

                    mTimeSpace = new ImageView(context);
                    {
                        timeLayout2.addView(mTimeSpace, getLineParams(0, MATCH_PARENT, 0.78f));
                    }

                    View view2 = new View(context);
                    {
                        timeLayout2.addView(view2, getLineParams(0, MATCH_PARENT, 0.11f));
                    }

                    minuteTensView = new ImageView(context);
                    {
                        timeLayout2.addView(minuteTensView, getLineParams(0, MATCH_PARENT, 1));
                    }

                    minuteOnesView = new ImageView(context);
                    {
                        timeLayout2.addView(minuteOnesView, getLineParams(0, MATCH_PARENT, 1));
                    }

                    View view3 = new View(context);
                    {
                        timeLayout2.addView(view3, getLineParams(0, MATCH_PARENT, 2.5f));
                    }
                }

                View view2 = new View(context);
                {
                    timeLayout.addView(view2, getLineParams(MATCH_PARENT, 0, 0.1f));
                }

                LinearLayout timeLayout3 = new LinearLayout(context);
                timeLayout3.setWeightSum(10);
                timeLayout3.setOrientation(LinearLayout.HORIZONTAL);
                {
                    timeLayout.addView(timeLayout3, getLineParams(MATCH_PARENT, 0, 0.4f));

                    View view0 = new View(context);
                    {
                        timeLayout3.addView(view0, getLineParams(0, MATCH_PARENT, 2.5f));
                    }

                    mDateView = new TextView(context);
                    {
                        mDateView.setSingleLine();
                        mDateView.setTextColor(TEXT_COLOR_NORMAL);
                        mDateView.setGravity(Gravity.CENTER);
                        timeLayout3.addView(mDateView, getLineParams(0, MATCH_PARENT, 2));
                    }

                    View view1 = new View(context);
                    {
                        timeLayout3.addView(view1, getLineParams(0, MATCH_PARENT, 1));
                    }

                    mWeekView = new TextView(context);
                    {
                        mWeekView.setSingleLine();
                        mWeekView.setTextColor(TEXT_COLOR_NORMAL);
                        mWeekView.setGravity(Gravity.CENTER);
                        timeLayout3.addView(mWeekView, getLineParams(0, MATCH_PARENT, 2));
                    }

                    View view3 = new View(context);
                    {
                        timeLayout3.addView(view3, getLineParams(0, MATCH_PARENT, 2.5f));
                    }
                }
            }

            View lineView2 = new View(context);
            {
                mLayoutContent.addView(lineView2, getLineParams(MATCH_PARENT, 0, 1));
            }

            LinearLayout mLayoutContent3 = new LinearLayout(context);
            mLayoutContent3.setWeightSum(10);
            mLayoutContent3.setOrientation(LinearLayout.HORIZONTAL);
            {
                mLayoutContent.addView(mLayoutContent3, getLineParams(MATCH_PARENT, 0, 4));

                View view0 = new View(context);
                mLayoutContent3.addView(view0, getLineParams(0, MATCH_PARENT, 0.5f));

                mIndicatorLayout = new MyLayout(context);
                mLayoutContent3.addView(mIndicatorLayout, getLineParams(0, MATCH_PARENT, 9));

                View view2 = new View(context);
                mLayoutContent3.addView(view2, getLineParams(0, MATCH_PARENT, 0.5f));
            }
        }

        // initView has to run after the digit, colon and text views exist, because its changeState
        // call writes into them.
        initView();
        return contentView;
    }

    /**
     * The 0 dimension passed along the parent's orientation lets the weight alone decide that
     * size.
     */
    private ViewGroup.LayoutParams getLineParams(int width, int height, float weight) {
        LinearLayout.LayoutParams hotSeatParams = new LinearLayout.LayoutParams(width, height, weight);
        return hotSeatParams;
    }

    private void initView() {
        // Both backgrounds are decoded at full screen size in ARGB_8888; changeState chooses which
        // one is applied.
        normalBackground = getThemeResourceManager().getBitmap(getContext(), "lockscreen_bg", mScreenWidth, mScreenHeight,
            Bitmap.Config.ARGB_8888).get();

        mBgPress = getThemeResourceManager().getBitmap(getContext(), "lockscreen_bg_black", mScreenWidth, mScreenHeight,
            Bitmap.Config.ARGB_8888).get();

        // Starts in the normal look, which sets the normal prefix and the colon image before the
        // first updateTime.
        changeState(false);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * Splits the 24-hour time into four digits; 21:07 gives 2, 1, 0 and 7. Every call reloads all
     * four images with the current prefix, which is how a changeState switch shows up in the
     * digits.
     */
    private void updateTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int hour1 = hour / 10;
        int hour2 = hour % 10;

        int minute = c.get(Calendar.MINUTE);
        int minute1 = minute / 10;
        int minute2 = minute % 10;

        if (hour1 != mCurHour1) {
            mCurHour1 = hour1;
        }
        hourTensView.setImageDrawable(getTimeDrawable(hour1));

        if (hour2 != hourOnes) {
            hourOnes = hour2;
        }
        hourOnesView.setImageDrawable(getTimeDrawable(hour2));

        if (minute1 != mCurMinute1) {
            mCurMinute1 = minute1;
        }
        minuteTensView.setImageDrawable(getTimeDrawable(minute1));

        if (minute2 != mCurMinute2) {
            mCurMinute2 = minute2;
        }
        minuteOnesView.setImageDrawable(getTimeDrawable(minute2));

        mDateView.setText(getNowDate());
        mWeekView.setText(getNowWeek());
    }

    private final String getNowDate() {
        Date d = new Date(System.currentTimeMillis());
		// Formats with a four-digit year, two-digit month and two-digit day joined by hyphens,
		// using the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}

    private final String getNowWeek() {
        Calendar calendar = Calendar.getInstance();
        int nowWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps it onto
        // mWeeks.
        return mWeeks[nowWeek - 1];
    }

    private final Drawable getTimeDrawable(int i) {
        // Any value outside 0 to 9 falls back to 0, so the resource name always ends in a single
        // digit.
        if (i < 0 || i > 9) {
            i = 0;
        }
        return getThemeResourceManager().getDrawableCache(getContext(), mTimeImgName + i);
    }

    /**
     * Switches the whole screen between its normal and pressed looks: the digit image prefix, the
     * colon image, the text colours and the background. Callers run updateTime afterwards so the
     * digits pick up the new prefix.
     */
    private void changeState(boolean isPress) {
        if (isPress) {
            mTimeImgName = TIME_IMG_NAME_PRESS;
            mTimeSpace.setImageDrawable(getThemeResourceManager().getDrawableCache(getContext(),
                "lockscreen_time_press_space"));
            mDateView.setTextColor(TEXT_COLOR_PRESS);
            mWeekView.setTextColor(TEXT_COLOR_PRESS);
            setBackgroundDrawable(mBgPress);
        } else {
            mTimeImgName = TIME_IMG_NAME_NORMAL;
            mTimeSpace.setImageDrawable(getThemeResourceManager().getDrawableCache(getContext(),
                "lockscreen_time_normal_space"));
            mDateView.setTextColor(TEXT_COLOR_NORMAL);
            mWeekView.setTextColor(TEXT_COLOR_NORMAL);
            setBackgroundDrawable(normalBackground);
        }
    }


    /**
     * Every child is given the same bounds this layout received, so the one content view covers
     * the whole lock screen.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(l, t, r, b);
        }
    }

    /**
     * Draws the slide-to-unlock area and handles its touches. Its height is fixed by onMeasure at
     * MAX_HEIGHT times its width. The other ratios are fractions of the width or height used by
     * init to place the city image, the prompt dots, the unlock icon and the lock target.
     */
    private class MyLayout extends RelativeLayout {
        private static final float MAX_HEIGHT = 0.5144f;
        private static final float CITY_BG_RATIO = 0.216f;
        private static final float PROMPT_TO_LOCK_RATIO = 0.8f;
        private static final float LOCK_BTN_SIZE = 0.076f;
        private static final float LOCK_TOP_RATIO = 0.22f;
        private static final float PROMPT_IMG_TOP_RATIO = 0.46f;
        private static final float PROMPT_IMG_WIDTH_RATIO = 0.0422f;

        private PointF mDownPointF;
        /**
         * Turns on anti-aliasing and bitmap filtering for the canvas so that the scaled drawables
         * are smoothed.
         */
        private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        private BitmapDrawable mLockDrawable;
        private BitmapDrawable mLockPressDrawable;
        private BitmapDrawable mUnLockDrawable;

        private BitmapDrawable mPrompt1Drawable;
        private BitmapDrawable mPrompt2Drawable;
        private BitmapDrawable mPrompt3Drawable;
        private BitmapDrawable mPrompt4Drawable;

        private BitmapDrawable mCityBg;
        private BitmapDrawable mCityLightBg;
        private Rect mUnLockRect;
        private Rect mClickRect;
        private Rect mLightRect;
        private Drawable mCurLockDrawable;

        /**
         * Number of prompt dots currently drawn, from 0 to 4, advanced by mHandler while prompts
         * are enabled.
         */
        private int mPromptNum = 0;
        private boolean mIsDestroy = false;
        private boolean mIsDrawPrompt = false;
        private boolean mIsDrawUnLock = true;
        private boolean mIsInit = false;
        private boolean mIsUnLock = false;
        private int mMaxY;
        private boolean mIsDragging;
        /**
         * Set once the drag reaches the bottom, so the vibration and the full-light update happen
         * only once until the finger moves back up.
         */
        boolean mReachedEnd = false;
        /**
         * Animation tick: every 300 ms it advances the dot count 0, 1, 2, 3, 4, then back to 0,
         * and redraws. Removing pending messages before resending keeps a single message in the
         * queue even when init has queued another. The loop stops once onDestroy sets mIsDestroy.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mIsDestroy) {
                    return;
                }
                if (mIsDrawPrompt) {
                    mPromptNum += 1;
                }
                if (mPromptNum > 4) {
                    mPromptNum = 0;
                }
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 300);
                invalidate();
            }
        };

        public MyLayout(Context context) {
            super(context);
            // A ViewGroup without a background skips its own draw by default; clearing that flag
            // makes the overridden draw run.
            setWillNotDraw(false);
            mLockDrawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_lock_normal", Bitmap.Config.RGB_565).get();
            mLockPressDrawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_lock_select", Bitmap.Config.RGB_565).get();
            mUnLockDrawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_unlock_normal", Bitmap.Config.RGB_565).get();
            mPrompt1Drawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_prompt_point1", Bitmap.Config.RGB_565).get();
            mPrompt2Drawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_prompt_point2", Bitmap.Config.RGB_565).get();
            mPrompt3Drawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_prompt_point3", Bitmap.Config.RGB_565).get();
            mPrompt4Drawable = getThemeResourceManager().getBitmap(getContext(), "lockscreen_prompt_point4", Bitmap.Config.RGB_565).get();
            // The city images are decoded at screen width and 0.216 of that width in height, which
            // is the same ratio as CITY_BG_RATIO.
            mCityBg = getThemeResourceManager().getBitmap(getContext(), "lockscreen_city_bg", mScreenWidth,
                (int) (mScreenWidth * 0.216f), Bitmap.Config.RGB_565).get();
            mCityLightBg = getThemeResourceManager().getBitmap(getContext(), "lockscreen_city_light_bg", mScreenWidth,
                (int) (mScreenWidth * 0.216f), Bitmap.Config.RGB_565).get();
            mCurLockDrawable = mLockDrawable;
        }

        @Override
        public void draw(Canvas canvas) {
            // Bounds depend on the measured size, so init runs lazily on the first draw and runs
            // again whenever onMeasure clears mIsInit.
            if (!mIsInit) {
                init();
            }
            canvas.setDrawFilter(mDrawFilter);
            // Draw order is the lit city clipped to mLightRect, then the base city image, then the
            // prompt dots, the lock target, the unlock icon, and finally the child views. The clip
            // width grows with the drag.
            if (mCityLightBg != null) {
                canvas.save();
                canvas.clipRect(mLightRect);
                mCityLightBg.draw(canvas);
                canvas.restore();
            }
            if (mCityBg != null) {
                mCityBg.draw(canvas);
            }
            if (mIsDrawPrompt) {
                if (mPromptNum > 0 && mPrompt1Drawable != null) {
                    mPrompt1Drawable.draw(canvas);
                }
                if (mPromptNum > 1 && mPrompt2Drawable != null) {
                    mPrompt2Drawable.draw(canvas);
                }
                if (mPromptNum > 2 && mPrompt3Drawable != null) {
                    mPrompt3Drawable.draw(canvas);
                }
                if (mPromptNum > 3 && mPrompt4Drawable != null) {
                    mPrompt4Drawable.draw(canvas);
                }
            }
            if (mCurLockDrawable != null) {
                mCurLockDrawable.draw(canvas);
            }
            if (mIsDrawUnLock && mUnLockDrawable != null) {
                mUnLockDrawable.draw(canvas);
            }

            super.draw(canvas);
        }

        /**
         * Computes all bounds from the measured size. Example with w = 1000 and h = 514: t is
         * about 1, the unlock icon is 462..538 across and 118..189 down, and the touch target is
         * 450..550 by 113..213. The dots sit in columns 478..522 starting at y 236 and stepping by
         * about 34. The lock target ends up at 401..477.
         */
        private void init() {
            mIsInit = true;
            mIsDrawPrompt = true;
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();

            // t is 1 when the height equals MAX_HEIGHT times the width, which is what onMeasure
            // requests; it rescales the city height for any other ratio.
            float t = (float) h / w / MAX_HEIGHT;
            //中空背景
            mLightRect = new Rect(0, 0, 0, (int) (w * 0.216 * t));
            Rect cityRect = new Rect(0, 0, w, (int) (w * CITY_BG_RATIO * t));
            {
                mCityBg.setBounds(cityRect);
                mCityLightBg.setBounds(cityRect);
            }
            //锁
            mUnLockRect = new Rect();
            {
                mUnLockRect.set((int) (w / 2f - w * 0.038f),
                    (int) (h * 0.23f), (int) (w / 2f + w * 0.038),
                    (int) (h * LOCK_TOP_RATIO + w * LOCK_BTN_SIZE));
                mUnLockDrawable.setBounds(mUnLockRect);

                mClickRect = new Rect();
                mClickRect.set((int) (w / 2f - w * 0.05f),
                    (int) (h * LOCK_TOP_RATIO), (int) (w / 2f + w * 0.05),
                    (int) (h * LOCK_TOP_RATIO + w * 0.1f));
            }
            //导示点
            float top1 = h * PROMPT_IMG_TOP_RATIO;
            float topJ = w * PROMPT_IMG_WIDTH_RATIO;
            int left1 = (int) (w * 0.4789f);
            int right1 = (int) (w * 0.5221f);
            Rect prompt1Rect = new Rect();
            {
                prompt1Rect.set(left1, (int) top1, right1, (int) (top1 + topJ));
                mPrompt1Drawable.setBounds(prompt1Rect);
                // Each step is 0.8 of a dot's height, so neighbouring dots overlap slightly.
                top1 += topJ * PROMPT_TO_LOCK_RATIO;

                Rect prompt2Rect = new Rect();
                prompt2Rect.set(left1, (int) top1, right1, (int) (top1 + topJ));
                mPrompt2Drawable.setBounds(prompt2Rect);
                top1 += topJ * PROMPT_TO_LOCK_RATIO;

                Rect prompt3Rect = new Rect();
                prompt3Rect.set(left1, (int) top1, right1, (int) (top1 + topJ));
                mPrompt3Drawable.setBounds(prompt3Rect);
                top1 += topJ * PROMPT_TO_LOCK_RATIO;

                Rect prompt4Rect = new Rect();
                prompt4Rect.set(left1, (int) top1, right1, (int) (top1 + topJ));
                mPrompt4Drawable.setBounds(prompt4Rect);
            }
            //锁：位置
            top1 += topJ * 1.5f;
            Rect mLockRect = new Rect();
            {
                mLockRect.set(mUnLockRect.left, (int) top1, mUnLockRect.right, (int) (top1 + mUnLockRect.width()));
                mLockDrawable.setBounds(mLockRect);
                mLockPressDrawable.setBounds(mLockRect);
            }
            // Full drag distance: the vertical gap between the unlock icon's top and the lock
            // target's top. With w = 1000 and h = 514 this is about 401 - 118 = 283 px. Both
            // onDrag and onRelease compare cutY against it.
            mMaxY = mLockRect.top - mUnLockRect.top;

            // Starts the dot animation; later ticks come from mHandler rescheduling itself.
            mHandler.sendEmptyMessageDelayed(0, 300);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            // Touches are ignored until init has built the rects. After that every event is
            // consumed so that the move and up events of the gesture keep arriving here.
            if (mIsInit) {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (mDownPointF == null) {
                            mDownPointF = new PointF();
                        }
                        mDownPointF.x = x;
                        mDownPointF.y = y;
                        mIsDragging = false;
                        // A drag starts only if the press lands on the touch target. changeState
                        // must run before updateTime so the digits are redrawn with the
                        // pressed-image prefix.
                        if (mClickRect.contains(x, y)) {
                            vibrate();
                            mIsDragging = true;
                            mIsDrawPrompt = false;
                            mCurLockDrawable = mLockPressDrawable;
                            changeState(true);
                            updateTime();
                            invalidate();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {
                        // onRelease runs first so that mIsUnLock is already set when the reset
                        // below is checked. A completed unlock therefore keeps the pressed look
                        // instead of being restored.
                        onRelease(y);
                        if (!mIsUnLock && mIsDragging) {
                            mPromptNum = 0;
                            mIsDrawPrompt = true;
                            mIsDrawUnLock = true;
                            mCurLockDrawable = mLockDrawable;
                            mUnLockDrawable.setBounds(mUnLockRect);

                            // Collapses the lit area back to zero width.
                            mLightRect.set(mLightRect.left, mLightRect.top, 0, mLightRect.bottom);
                            changeState(false);
                            updateTime();
                        }
                        invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        onDrag(y);
                        break;
                    }

                }
                handled = true;
            }
            return handled;
        }

        private void onDrag(int y) {
            if (mIsDragging) {
                // Offset of the finger from the icon's resting centre. With the example bounds, y
                // = 156 gives 0 and y = 297 gives 141. At 141 the lit width is 1000 * 141 / 283 =
                // 498, and any y of 439 or more reaches mMaxY.
                int cutY = y - mUnLockRect.top - mUnLockRect.width() / 2;
                if (cutY < 0) {
                    cutY = 0;
                }
                if (cutY >= mMaxY) {
                    //拖到底部：隐藏解锁图标，灯光铺满
                    if (mReachedEnd == false) {
                        vibrate();
                        // At the end the icon is moved a full mMaxY down onto the lock target and
                        // then hidden, while the lit area spans the whole width.
                        mUnLockDrawable.setBounds(mUnLockRect.left, mUnLockRect.top + mMaxY, mUnLockRect.right,
                            mUnLockRect.bottom + mMaxY);
                        mLightRect.set(mLightRect.left, mLightRect.top, getMeasuredWidth(), mLightRect.bottom);
                        mIsDrawUnLock = false;
                        mReachedEnd = true;
                    }
                } else {
                    mUnLockDrawable.setBounds(mUnLockRect.left, mUnLockRect.top + cutY, mUnLockRect.right,
                        mUnLockRect.bottom + cutY);

                    // The lit width grows in proportion to the drag, from 0 at the start to the
                    // full measured width at mMaxY.
                    int r = (int) ((float) getMeasuredWidth() * cutY / mMaxY);
                    mLightRect.set(mLightRect.left, mLightRect.top, r, mLightRect.bottom);
                    mIsDrawUnLock = true;
                    mReachedEnd = false;
                }
                invalidate();
            }
        }

        private void onRelease(int y) {
            if (mIsDragging) {
                // Uses the same offset rule as onDrag; only a release at or beyond the full drag
                // distance counts as an unlock.
                int cutY = y - mUnLockRect.top - mUnLockRect.width() / 2;

                if (cutY < 0) {
                    cutY = 0;
                }
                if (cutY >= mMaxY) {
                    mIsUnLock = true;
                    getLockActionCallback().onLockAction();
                }
            }
        }

        /**
         * Stops the animation loop and recycles every bitmap this layout loaded; after this none
         * of them may be drawn again.
         */
        public void onDestroy() {
            mIsDestroy = true;
            mHandler.removeMessages(0);
            recycleDrawable(mLockDrawable);
            recycleDrawable(mLockPressDrawable);
            recycleDrawable(mUnLockDrawable);
            recycleDrawable(mPrompt1Drawable);
            recycleDrawable(mPrompt2Drawable);
            recycleDrawable(mPrompt3Drawable);
            recycleDrawable(mPrompt4Drawable);
            recycleDrawable(mCityBg);
            recycleDrawable(mCityLightBg);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A change between the last measured height and the height now offered clears mIsInit,
            // so the next draw recomputes the bounds.
            int mMeasuredHeight = getMeasuredHeight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (mMeasuredHeight != heightSize) {
                mIsInit = false;
            }
            // Forces the height to exactly MAX_HEIGHT times the available width, e.g. a width of
            // 900 gives 462.
            final int height = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * MAX_HEIGHT), MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, height);
        }

    }


    /**
     * Measures every child with the unmodified specs and takes the spec sizes as its own. Once the
     * text views have a size, it picks one pixel size that fits both the date and weekday views.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);


        if (width > 0 && height > 0) {
            if (autoTextSize == 0) {
                // Sizes against a ten-character sample as long as the formatted date, and uses the
                // name at index 3 for the weekday. If either view is not measured yet the result
                // is 0 and the next measure pass retries.
                float date = adaptiveTextSize(TIME_FONT_SIZE, mDateView, "2222.22.22");
                float week = adaptiveTextSize(TIME_FONT_SIZE, mWeekView, mWeeks[3]);
                float size = (int) Math.min(date, week);

                if (size > 0) {
                    autoTextSize = size;
                    mDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mWeekView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
    }

    private final void vibrate() {
        Context context = getContext();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Buzzes for 50 ms; the system requires the VIBRATE permission for this call.
        vibrator.vibrate(50);
    }

    /**
     * Converts the dip size to pixels, then lowers it by 1 px until the text is narrower than the
     * view and its ascent-to-descent height is under 80 percent of the view height. For example,
     * 13 dip at density 3 starts at 39 px. It returns 0 when the view has no size yet or on an
     * exception, and 1 if the size would reach zero.
     */
    private float adaptiveTextSize(float newTextSize1, TextView mTextView, String originalTxt) {
        float textSize = 0;
        try {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                newTextSize1, getResources().getDisplayMetrics());

            float mTextMeasuredWidth = mTextView.getMeasuredWidth() * 1f;
            float mTextMeasuredHeight = mTextView.getMeasuredHeight() * 0.8f;

            if (mTextMeasuredWidth <= 0 || mTextMeasuredHeight <= 0) {
                return 0;
            }

            TextPaint mPaint = new TextPaint();
            mPaint.setTextSize(textSize);
            float textWidth = mPaint.measureText(originalTxt);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            do {
                if (textWidth < mTextMeasuredWidth && textHeight < mTextMeasuredHeight) {
                    break;
                }
                textSize -= 1f;
                if (textSize <= 0) {
                    return 1f;
                }
                mPaint.setTextSize(textSize);
                textWidth = mPaint.measureText(originalTxt);
                fm = mPaint.getFontMetrics();
                textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            } while (true);

        } catch (Exception e) {
            textSize = 0;
        }
        return textSize;
    }

    /**
     * Must be called once when the lock screen goes away: it stops the time updates, frees both
     * backgrounds and tears down MyLayout.
     */
    @Override
    public void release() {
        super.release();
        getContext().unregisterReceiver(timeReceiver);


        recycleDrawable(normalBackground);
        recycleDrawable(mBgPress);
        mIndicatorLayout.onDestroy();
    }

    private void recycleDrawable(BitmapDrawable bd) {
        // Skips null drawables and bitmaps that are already recycled, so shared or repeated calls
        // do not recycle a bitmap twice.
        if (bd != null && bd.getBitmap() != null && !bd.getBitmap().isRecycled()) {
            bd.getBitmap().recycle();
        }
    }
}
