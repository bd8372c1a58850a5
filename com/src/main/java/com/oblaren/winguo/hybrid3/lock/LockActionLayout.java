/*
 * Lock screen content drawn as a digital clock made of image digits, with a date and a weekday
 * below it and a slide-to-unlock view underneath. The constructor builds nested weighted linear
 * layouts, loads normal and pressed backgrounds at screen size, registers a receiver for time
 * changes and draws the current time. setPressed swaps colors, colon and background between the
 * normal and pressed resource sets. onMeasure fits one text size for both the date and the weekday
 * once, and release unregisters the receiver and recycles the bitmaps.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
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
    private ImageView spaceView = null;
    private ImageView hourTensView = null;
    private ImageView hourOnesView = null;
    private ImageView minuteTensView = null;
    private ImageView minuteOnesView = null;
    private TextView dateView = null;
    private TextView weekView = null;
    /**
     * 0 means the date and weekday size has not been fitted yet. onMeasure keeps retrying until a
     * positive size is found and then stores it here.
     */
    private float autoTextSize = 0;

    /**
     * Prefix for digit drawable names. For example, digit 7 becomes lockscreen_time_normal_7, or
     * lockscreen_time_press_7 while pressed.
     */
    private String timePrefix = "lockscreen_time_normal_";
    /**
     * Last digits computed by updateTime, which redraws every digit image whether or not these
     * values changed.
     */
    private int hourTens;
    private int hourOnes;
    private int minuteTens;
    private int minuteOnes;

    /**
     * Registered in the constructor and unregistered in release.
     */
    private BroadcastReceiver timeReceiver = new TimeChangedReceiver(this);
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
     */
    private final String[] weekNames = new String[7];
    int screenWidth;
    private int screenHeight;
    private SlideUnlockView slideView;
    /**
     * Screen-sized bitmaps held for the layout's whole life and recycled in release.
     */
    private BitmapDrawable normalBackground;
    private BitmapDrawable pressBackground;

    public LockActionLayout(Context context, WGThemeResourceManager manager) {
        super(context, manager);

        // An English locale uses fixed names. Any other language reads the seven names from the
        // theme config keys custom_lockscreen_0 to custom_lockscreen_6, where 0 is Sunday.
        if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            weekNames[0] = "Sunday";
            weekNames[1] = "Monday";
            weekNames[2] = "Tuesday";
            weekNames[3] = "Wednesday";
            weekNames[4] = "Thursday";
            weekNames[5] = "Friday";
            weekNames[6] = "Saturday";
        } else {
            for (int i = 0; i < 7; i++) {
                weekNames[i] = manager.getConfigVal(context, "custom_lockscreen_" + i);
            }
        }

        // Screen size in pixels, used below to decode the background bitmaps.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout layout = new RelativeLayout(context);

        LinearLayout linearLayout = new LinearLayout(context);
        // The vertical root has weight sum 10: the clock block takes 5, a spacer 1 and the unlock
        // row 4, so the clock block fills the top half of the screen.
        linearLayout.setWeightSum(10);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(linearLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        LinearLayout linearLayout2 = new LinearLayout(context);
        // Inside the clock block (sum 4), the children are a 1 spacer, the 0.9 time row, a 0.1
        // line and the 0.4 date row, 2.4 in all. The bottom 1.6 stays empty, and the time row gets
        // 0.9/4 × 5/10 = 0.1125 of the screen height.
        linearLayout2.setWeightSum(4);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(linearLayout2, weightParams(LayoutParams.FILL_PARENT, 0, 5));

        LinearLayout linearLayout20 = new LinearLayout(context);
        linearLayout2.addView(linearLayout20, weightParams(LayoutParams.FILL_PARENT, 0, 1));

        {
            // 时间所在的布局
            LinearLayout linearLayout21 = new LinearLayout(context);
            // Horizontal weights 2.5, 1, 1, 0.11, 0.78, 0.11, 1, 1 and 2.5 add up to exactly 10.
            // Each digit slot gets a tenth of the width, with the colon centred between the pairs.
            linearLayout21.setWeightSum(10);
            linearLayout21.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.addView(linearLayout21, weightParams(LayoutParams.FILL_PARENT, 0, 0.9f));

            View l30 = new View(context);
            linearLayout21.addView(l30, weightParams(0, LayoutParams.FILL_PARENT, 2.5f));

            // 小时十位
            hourTensView = new ImageView(context);
            linearLayout21.addView(hourTensView, weightParams(0, LayoutParams.FILL_PARENT, 1f));

            // 小时个位
            hourOnesView = new ImageView(context);
            linearLayout21.addView(hourOnesView, weightParams(0, LayoutParams.FILL_PARENT, 1f));

            View l0 = new View(context);
            linearLayout21.addView(l0, weightParams(0, LayoutParams.FILL_PARENT, 0.11f));

            // 冒号
            spaceView = new ImageView(context);
            linearLayout21.addView(spaceView, weightParams(0, LayoutParams.FILL_PARENT, 0.78f));

            View l1 = new View(context);
            linearLayout21.addView(l1, weightParams(0, LayoutParams.FILL_PARENT, 0.11f));

            // 分钟十位
            minuteTensView = new ImageView(context);
            linearLayout21.addView(minuteTensView, weightParams(0, LayoutParams.FILL_PARENT, 1f));

            // 分钟个位
            minuteOnesView = new ImageView(context);
            linearLayout21.addView(minuteOnesView, weightParams(0, LayoutParams.FILL_PARENT, 1f));

            View l2 = new View(context);
            linearLayout21.addView(l2, weightParams(0, LayoutParams.FILL_PARENT, 2.5f));
        }

        View line = new View(context);
        linearLayout2.addView(line, weightParams(LayoutParams.FILL_PARENT, 0, 0.1f));

        // 日期所在布局
        LinearLayout linearLayout3 = new LinearLayout(context);
        // Weights 2.5, 2, 1, 2 and 2.5 add up to 10, so the date and the weekday each get a fifth
        // of the width with a tenth between them.
        linearLayout3.setWeightSum(10);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.addView(linearLayout3, weightParams(LayoutParams.FILL_PARENT, 0, 0.4f));

        View linearLayout30 = new View(context);
        linearLayout3.addView(linearLayout30, weightParams(0, LayoutParams.FILL_PARENT, 2.5f));

        // 日期
        dateView = new TextView(context);
        dateView.setSingleLine();
        dateView.setTextColor(0xff785042);
        dateView.setGravity(Gravity.CENTER);
        linearLayout3.addView(dateView, weightParams(0, LayoutParams.FILL_PARENT, 2));

        View line1 = new View(context);
        linearLayout3.addView(line1, weightParams(0, LayoutParams.FILL_PARENT, 1));

        // 星期
        weekView = new TextView(context);
        weekView.setSingleLine();
        weekView.setTextColor(0xff785042);
        weekView.setGravity(Gravity.CENTER);
        linearLayout3.addView(weekView, weightParams(0, LayoutParams.FILL_PARENT, 2));

        View line2 = new View(context);
        linearLayout3.addView(line2, weightParams(0, LayoutParams.FILL_PARENT, 2.5f));

        linearLayout.addView(new View(context), weightParams(LayoutParams.FILL_PARENT, 0, 1));

        LinearLayout actionLayout = new LinearLayout(context);
        // Half-weight margins on each side leave the slide view 9/10 of the width.
        actionLayout.setWeightSum(10);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(actionLayout, weightParams(LayoutParams.FILL_PARENT, 0, 4));

        actionLayout.addView(new View(context), weightParams(0, LayoutParams.FILL_PARENT, 0.5f));

        // The slide view gets this layout as its owner.
        slideView = new SlideUnlockView(LockActionLayout.this, context);
        actionLayout.addView(slideView, weightParams(0, LayoutParams.FILL_PARENT, 9));

        actionLayout.addView(new View(context), weightParams(0, LayoutParams.FILL_PARENT, 0.5f));

        // Both backgrounds are decoded at screen size in ARGB_8888, at 4 bytes per pixel. At 1080
        // by 1920 that is 8,294,400 bytes each.
        normalBackground = getThemeResourceManager()
                .getBitmap(getContext(), "lockscreen_bg", screenWidth, screenHeight, Bitmap.Config.ARGB_8888).get();
        pressBackground = getThemeResourceManager()
                .getBitmap(getContext(), "lockscreen_bg_black", screenWidth, screenHeight, Bitmap.Config.ARGB_8888).get();
        // Must run after spaceView, dateView, weekView and both backgrounds exist, because it sets
        // all of them.
        setPressedState(false);
        addView(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // TIME_TICK arrives once a minute and reaches only receivers registered in code, like this
        // one.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered on the view's context. release unregisters through getContext(), so the two
        // must refer to the same context.
        mContext.registerReceiver(timeReceiver, filter);

        // Draws the clock at once instead of waiting up to a minute for the first tick.
        updateTime();
    }

    /**
     * 设置合适的字体大小，保证在最糟情况下的合适尺寸
     * @param text TextView
     * @param baseStr String
     * @return 字体大小
     */
    private float fitTextSize(TextView text, String baseStr) {
        // Starts at 13dp converted to pixels and shrinks one pixel at a time until the sample fits
        // the view's measured width and 80% of its height. For example, at density 3 it starts at
        // 39px. It returns 0 when the view is unmeasured or measuring throws, and otherwise it
        // returns at least 1.
        float realSize = 0;
        try {
            realSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
            float widthLimit = text.getMeasuredWidth();
            float heightLimit = text.getMeasuredHeight() * 0.8f;
            // A result of 0 tells onMeasure to try again on a later pass.
            if (widthLimit <= 0 || heightLimit <= 0) {
                realSize = 0;
            } else {
                TextPaint paint = new TextPaint();
                paint.setTextSize(realSize);
                float width = paint.measureText(baseStr);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Ascent is negative, so descent minus ascent, rounded up, is the full line height
                // in pixels.
                float height = (float) Math.ceil(metrics.descent - metrics.ascent);
                while ((width >= widthLimit) || (height >= heightLimit)) {
                    realSize--;
                    if (realSize <= 0) {
                        realSize = 1;
                        break;
                    }
                    paint.setTextSize(realSize);
                    width = paint.measureText(baseStr);
                    metrics = paint.getFontMetrics();
                    height = (float) Math.ceil(metrics.descent - metrics.ascent);
                }
            }
        } catch (Exception e) {
            realSize = 0;
        }
        return realSize;
    }

    /** 获取数字图案 */
    private final Drawable getDigitDrawable(int number) {
        // Out-of-range values fall back to the zero image, so -1 or 10 both draw a 0.
        if (number < 0 || 9 < number) {
            number = 0;
        }
        return getThemeResourceManager().getDrawableCache(getContext(), timePrefix + number);
    }

    /** 构建权重布局 */
    private static ViewGroup.LayoutParams weightParams(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /** 切换指定布局的按下状态 */
    static void setPressed(LockActionLayout layout, boolean pressed) {
        // Static wrapper that gives other classes in the package access to the private state
        // switch.
        layout.setPressedState(pressed);
    }

    /** 设置按下状态 */
    private void setPressedState(boolean pressed) {
        // Pressed uses the press colon, light text and dark background. Digits already on screen
        // keep the old set until updateTime() runs again.
        if (pressed) {
            timePrefix = "lockscreen_time_press_";
            spaceView.setImageDrawable(getThemeResourceManager().getDrawableCache(getContext(), "lockscreen_time_press_space"));
            dateView.setTextColor(0xffE3D4B9);
            weekView.setTextColor(0xffE3D4B9);
            setBackgroundDrawable(pressBackground);
        } else {
            timePrefix = "lockscreen_time_normal_";
            spaceView.setImageDrawable(getThemeResourceManager().getDrawableCache(getContext(), "lockscreen_time_normal_space"));
            dateView.setTextColor(0xff785042);
            weekView.setTextColor(0xff785042);
            setBackgroundDrawable(normalBackground);
        }
    }

    /** 更新时间 */
    final void updateTime() {
        // Splits the 24-hour time into digits. For example, 09:47 gives hour tens 0, hour ones 9,
        // minute tens 4 and minute ones 7.
        Calendar c = Calendar.getInstance();
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int newHourTens = hourOfDay / 10;
        int newHourOnes = hourOfDay % 10;

        int m = c.get(Calendar.MINUTE);
        int newMinuteTens = m / 10;
        int newMinuteOnes = m % 10;
        if (newHourTens != hourTens) {
            hourTens = newHourTens;
        }
        // Each image is fetched again with the current prefix, so a setPressed change shows up on
        // the next update.
        hourTensView.setImageDrawable(getDigitDrawable(newHourTens));

        if (newHourOnes != hourOnes) {
            hourOnes = newHourOnes;
        }
        hourOnesView.setImageDrawable(getDigitDrawable(newHourOnes));

        if (newMinuteTens != minuteTens) {
            minuteTens = newMinuteTens;
        }
        minuteTensView.setImageDrawable(getDigitDrawable(newMinuteTens));

        if (newMinuteOnes != minuteOnes) {
            minuteOnes = newMinuteOnes;
        }
        minuteOnesView.setImageDrawable(getDigitDrawable(newMinuteOnes));

        // The date and the weekday are reread on every update, so they also roll over at midnight
        // on the next tick.
        dateView.setText(getNowDate());
        weekView.setText(getNowWeek());
    }

    static void recycleDrawable(BitmapDrawable drawable) {
        // Does nothing for a null drawable, a missing bitmap or a bitmap that is already recycled,
        // so repeated calls are no-ops.
        if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
            drawable.getBitmap().recycle();
        }
    }

    /** 短振动 */
    static void vibrate(LockActionLayout layout) {
        ((Vibrator) layout.getContext().getSystemService("vibrator")).vibrate(50L);
    }

    private final String getNowDate() {
        Date curDate = new Date(System.currentTimeMillis());
        // Numeric year-month-day with fixed dashes, whatever the locale's usual date order.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String ret = formatter.format(curDate);
        return ret;
    }

    private final String getNowWeek() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday (4) maps to index 3.
        return weekNames[day - 1];
    }

    @Override
    public final void release() {
        super.release();
        // Unregistering a receiver that is no longer registered throws, so a second release would
        // fail here.
        getContext().unregisterReceiver(timeReceiver);
        recycleDrawable(normalBackground);
        recycleDrawable(pressBackground);
        slideView.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child gets the full bounds passed in. The constructor adds only one child, the
        // root RelativeLayout.
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            view.layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as its own size whatever the mode, and passes the same specs to
        // each child, so children are measured before any text fitting.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
        if (width > 0 && height > 0) {
            // Fits only once: autoTextSize stays 0 until a fit returns a positive size.
            if (autoTextSize == 0) {
                float textSize1 = fitTextSize(dateView, "2222.22.22");
                // The weekday sample is the name at index 3, which is Wednesday in English.
                float textSize2 = fitTextSize(weekView, weekNames[3]);
                // The smaller of the two sizes, cut to whole pixels, is applied to both views so
                // they match. For example, 38.6 and 41.2 give 38.
                float textSize = (int) Math.min(textSize1, textSize2);

                if (textSize > 0) {
                    autoTextSize = textSize;
                    dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    weekView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
        }
    }
}
