/*
 * Robolectric test of the lock screen. It launches CustomLockScreenActivity, lays its window out
 * at the display size, and finds the LockActionLayout and its MyLayout slider by class name. It
 * then checks that the time images switch from the normal to the pressed drawables on touch, that
 * the date shows as yyyy-MM-dd, and that a drag to the slider's end followed by a release finishes
 * the activity and clears LockScreenService.isLockShowing.
 */
package com.oblaren.winguo.hybrid3.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPluginTest {
    private LockActionLayout layout;
    private View slider;

    /**
     * Matches the exact simple class name, so a subclass under another name does not match. Views
     * come out in depth-first pre-order, parents first.
     */
    static List<View> find(View v, String simpleName, List<View> out) {
        if (v.getClass().getSimpleName().equals(simpleName)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), simpleName, out);
        }
        return out;
    }

    /**
     * Touches at the slider's horizontal centre, at a height share of the way from top down to the
     * last pixel row, with top at 22% of the height plus 5% of the width. For a 400 × 1000 slider,
     * top = 220 + 20 = 240, so share 0 gives y 240 and share 1 gives y 999.
     */
    private void touch(int action, float share) {
        float top = slider.getHeight() * 0.22f + slider.getWidth() * 0.05f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() / 2f, top + (slider.getHeight() - 1 - top) * share, 0));
    }

    /**
     * The first five ImageViews must show hour tens, hour units, the "space" separator, minute
     * tens and minute units; at 09:37 the names are prefix plus "0", "9", "space", "3", "7".
     * assertSame requires the exact Drawable instance returned by getDrawableCache for each name.
     */
    private void assertClock(String prefix) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY), minute = c.get(Calendar.MINUTE);
        String[] names = {"" + hour / 10, "" + hour % 10, "space", "" + minute / 10, "" + minute % 10};
        List<View> images = find(layout, "ImageView", new ArrayList<>());
        for (int i = 0; i < names.length; i++) {
            assertSame(names[i], layout.getThemeResourceManager().getDrawableCache(layout.getContext(), prefix + names[i]),
                    ((ImageView) images.get(i)).getDrawable());
        }
    }

    @Test
    public void lockScreenLoadsPluginAndUnlocksOnDragPastEnd() {
        // Set beforehand so that the final assertFalse proves the unlock cleared the flag.
        LockScreenService.isLockShowing = true;
        CustomLockScreenActivity activity = Robolectric.buildActivity(CustomLockScreenActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out the decor view at the full display size gives the slider a real
        // width and height for the touch coordinates and the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        layout = (LockActionLayout) find(root, "LockActionLayout", new ArrayList<>()).get(0);
        slider = find(layout, "MyLayout", new ArrayList<>()).get(0);
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));

        assertClock("lockscreen_time_normal_");
        // The date is expected in the first TextView of the layout.
        TextView date = (TextView) find(layout, "TextView", new ArrayList<>()).get(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
        // Pressing at the top of the track must swap the time images to their pressed variants.
        touch(MotionEvent.ACTION_DOWN, 0);
        assertClock("lockscreen_time_press_");
        // Moving to the bottom end and releasing there must unlock.
        touch(MotionEvent.ACTION_MOVE, 1);
        touch(MotionEvent.ACTION_UP, 1);
        assertTrue(activity.isFinishing());
        assertFalse(LockScreenService.isLockShowing);
    }
}
