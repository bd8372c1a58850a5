/*
 * Tests the lock screen under Robolectric. CustomLockScreenActivity and TestLock host a
 * LockActionLayout whose SlideUnlockView is dragged by synthetic touches, and LockScreenService
 * starts the activity when the screen goes off. show lays the window out at display size and finds
 * the layout and slider, which touch and assertClock then use. assertClock compares each clock
 * ImageView with the drawable the layout's theme manager caches under the expected name, so both
 * the press look and the time are checked by identity. The static LockScreenService.isLockShowing
 * flag is shared between tests, so each test that depends on it sets it first.
 */
package com.oblaren.winguo.hybrid3.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import test.TestLock;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private LockActionLayout layout;
    private SlideUnlockView slider;

    /**
     * Collects depth-first, parent before children, starting from v itself. The tests rely on that
     * order: the first TextView is the date, the second the weekday, and the first five ImageViews
     * the clock.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /** Lays the screen out, finds the layout and its slider and draws the slider once. */
    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at full display size so the slider has a nonzero size for touch
        // positions and for the drawing bitmap; Bitmap.createBitmap rejects a zero width or
        // height.
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        layout = find(root, LockActionLayout.class, new ArrayList<>()).get(0);
        slider = find(layout, SlideUnlockView.class, new ArrayList<>()).get(0);
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private CustomLockScreenActivity openLockScreen() {
        // Set before the activity is built, so the unlock test can see it cleared.
        LockScreenService.isLockShowing = true;
        CustomLockScreenActivity activity = Robolectric.buildActivity(CustomLockScreenActivity.class).setup().get();
        show(activity);
        return activity;
    }

    /** Touches the slider: y as a share of its height, 0 being the lock icon's centre. */
    private void touch(int action, float share) {
        // share 0 hits top, the icon centre, and share 1 hits the slider's last pixel row. With
        // height 1000 and width 400, top = 220 + 20 = 240, and share 0.5 gives y = 240 + 759 * 0.5
        // = 619.5; x is always the horizontal centre.
        float top = slider.getHeight() * 0.22f + slider.getWidth() * 0.05f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() / 2f, top + (slider.getHeight() - 1 - top) * share, 0));
    }

    /** The four digits and the colon show the theme images of the current time in the given look. */
    private void assertClock(String prefix) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY), minute = c.get(Calendar.MINUTE);
        // At 09:05 the names are 0, 9, space, 0, 5; each name also serves as the assertion
        // message.
        String[] names = {"" + hour / 10, "" + hour % 10, "space", "" + minute / 10, "" + minute % 10};
        List<ImageView> images = find(layout, ImageView.class, new ArrayList<>());
        WGThemeResourceManager manager = layout.getThemeResourceManager();
        for (int i = 0; i < names.length; i++) {
            // assertSame: the ImageView must show the very drawable instance the manager caches,
            // not an equal copy.
            assertSame(names[i], manager.getDrawableCache(layout.getContext(), prefix + names[i]), images.get(i).getDrawable());
        }
    }

    @Test
    public void lockScreenShowsTimeAndUnlocksOnDragPastEnd() {
        CustomLockScreenActivity activity = openLockScreen();
        assertClock("lockscreen_time_normal_");
        List<TextView> texts = find(layout, TextView.class, new ArrayList<>());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), texts.get(0).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()), texts.get(1).getText().toString());

        // Back, pressed and released, leaves the lock screen open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        // Pressing the icon switches the digits to the press images, recolours the date and
        // vibrates for 50 ms.
        touch(MotionEvent.ACTION_DOWN, 0);
        assertClock("lockscreen_time_press_");
        assertEquals(0xffE3D4B9, texts.get(0).getCurrentTextColor());
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Moving to the end and lifting there unlocks: the activity finishes and the shared flag
        // is cleared.
        touch(MotionEvent.ACTION_MOVE, 1);
        touch(MotionEvent.ACTION_UP, 1);
        assertTrue(activity.isFinishing());
        assertFalse(LockScreenService.isLockShowing);
    }

    @Test
    public void releaseBelowTheEndSpringsBackEvenAfterReachingIt() {
        CustomLockScreenActivity activity = openLockScreen();
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 1);
        // Lifting at half height, even after the end was reached, does not unlock; the digits and
        // the date colour return to the normal look.
        touch(MotionEvent.ACTION_UP, 0.5f);
        assertFalse(activity.isFinishing());
        assertTrue(LockScreenService.isLockShowing);
        assertClock("lockscreen_time_normal_");
        assertEquals(0xff785042, find(layout, TextView.class, new ArrayList<>()).get(0).getCurrentTextColor());
    }

    @Test
    public void timeTickAfterTheClockMovesUpdatesDigits() {
        openLockScreen();
        TimeZone zone = TimeZone.getDefault();
        try {
            // Five hours on changes the hour's ones digit at any hour.
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 5 * 3600000, "moved"));
            // The tick is delivered when the main looper idles, and the digits must then match the
            // moved clock.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
            assertClock("lockscreen_time_normal_");
        } finally {
            // The real zone is put back even on failure, since later tests read Calendar in the
            // default zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void otherLocaleTakesWeekdayFromThemeStrings() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINA);
            Context context = RuntimeEnvironment.getApplication();
            // Built directly, without an activity; with Locale.CHINA the weekday text comes from
            // the theme strings.
            layout = new LockActionLayout(context, new WGThemeResourceManager(context));
            // DAY_OF_WEEK counts Sunday as 1, so Sunday maps to custom_lockscreen_0 and Saturday
            // to custom_lockscreen_6.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            String expected = context.getString(context.getResources().getIdentifier("custom_lockscreen_" + day, "string", context.getPackageName()));
            assertEquals(expected, find(layout, TextView.class, new ArrayList<>()).get(1).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void testLockButtonAddsLayoutAndUnlockFinishesIt() {
        TestLock activity = Robolectric.buildActivity(TestLock.class).setup().get();
        // The button adds the lock layout to TestLock's window, so show must run after the click
        // to find it.
        activity.findViewById(test.R.id.actionButton).performClick();
        show(activity);
        // Down and then up at the end, with no move in between, also unlocks and finishes the host
        // activity.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOffStartsLockScreenOnce() {
        // Cleared first, because another test may have left it set.
        LockScreenService.isLockShowing = false;
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Two screen-off broadcasts must start exactly one lock activity, and the flag must end
        // set.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CustomLockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(LockScreenService.isLockShowing);
    }
}
