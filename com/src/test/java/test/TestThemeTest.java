/*
 * Robolectric tests that drive the TestTheme activity through its buttons: adding, updating,
 * stepping through and deleting memos, starting and stopping the whiteboard layouts in the board
 * and preview containers, picking a city in CitySelectorActivity, and showing weather from a local
 * HTTP server or from a saved file. Helpers walk the view tree to collect texts, and they read the
 * shown time by matching image bitmaps against the ten cached digit bitmaps. Each interaction
 * idles the main looper so posted work runs before the assertions. After each test, tearDown stops
 * the server and the activity's info manager.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid3.wgwidget.whiteboard.CitySelectorActivity;
import com.oblaren.winguo.hybrid3.wgwidget.whiteboard.GBWebServiceHelper;
import com.oblaren.winguo.hybrid3.wgwidget.whiteboard.WeatherInfo;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.WeatherServer;

/** TestTheme plays the launcher: memo editing, and the live and preview whiteboard layouts. */
@RunWith(RobolectricTestRunner.class)
public class TestThemeTest {
    private TestTheme activity;
    private HttpServer server;

    /**
     * Both fields are checked for null because some tests start no server, and a failed open
     * leaves no activity.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (activity != null) {
            activity.infoManager.onDestroy();
        }
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so its views and info
        // manager exist before any click.
        activity = Robolectric.buildActivity(TestTheme.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view, then idles the main looper so work the click posts, such as provider
     * notifications and screen updates, has run before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Fills the memo editor; the add and update buttons then use this text.
     */
    private void type(String text) {
        ((EditText) activity.findViewById(R.id.memoEditor)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes a memo straight to the provider, bypassing the buttons, then idles so the activity
     * can react to the change.
     */
    private void insert(String text, boolean desktop) {
        ContentValues v = new ContentValues();
        v.put("memoinfo_string", text);
        v.put("memoinfo_clock_time", 0);
        v.put("memoinfo_is_show_desktop", desktop);
        activity.getContentResolver().insert(Uri.parse("content://com.oblaren.winguo.hybrid3.theme.old_house.memoinfo"), v);
        idle();
    }

    private ViewGroup board() {
        return (ViewGroup) activity.findViewById(R.id.boardContainer);
    }

    /**
     * Collects v and all its descendants in depth-first pre-order, parents before children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<View>();
        collect(root, views);
        List<String> texts = new ArrayList<String>();
        for (View v : views) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The digits the layout shows as time images, in view order. */
    private String digits(View root) {
        // Digit d is the cached bitmap named "old_house_time" + d, so a view's digit is its index
        // in this list.
        List<Bitmap> digitImages = new ArrayList<Bitmap>();
        for (int d = 0; d <= 9; d++) {
            digitImages.add(activity.infoManager.getThemeResourceManager()
                    .getBitmapCache(activity, "old_house_time" + d, Bitmap.Config.RGB_565).get().getBitmap());
        }
        List<View> views = new ArrayList<View>();
        collect(root, views);
        StringBuilder sb = new StringBuilder();
        for (View v : views) {
            if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
                int d = digitImages.indexOf(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
                // Views whose bitmap is none of the ten digits, such as separators, add nothing.
                if (d >= 0) {
                    sb.append(d);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Gives the current time as four digits in the activity's 12- or 24-hour setting, for example
     * 14:05 as "1405" in 24-hour mode or "0205" in 12-hour mode, to compare with digits().
     */
    private String clock() {
        String pattern = DateFormat.is24HourFormat(activity) ? "HHmm" : "hhmm";
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The weather loads on its own thread: idles the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling each round so screen updates posted from
        // the weather thread get to run. The assert fails if the condition never holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void addUpdateStepAndDeleteMemos() {
        open();
        type("first");
        click(R.id.add);
        type("second");
        click(R.id.add);
        assertEquals("second", text(R.id.memoValue));
        // Created and updated times must show as four digits, then two, then two separated by
        // colons, a space, and three pairs of digits separated by colons.
        assertTrue(text(R.id.createTime).matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(R.id.updateTime).matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        type("second, changed");
        click(R.id.update);
        assertEquals("second, changed", text(R.id.memoValue));

        // Stepping back from the newest memo reaches "first"; deleting it leaves "second, changed"
        // on screen.
        click(R.id.preMemo);
        assertEquals("first", text(R.id.memoValue));

        click(R.id.delete);
        assertEquals("second, changed", text(R.id.memoValue));
    }

    @Test
    public void updateOnNoMemosAndMemosRemovedElsewhereKeepTheScreenUp() {
        open();
        type("text");
        // With no memo stored, update must leave an empty value rather than end the activity.
        click(R.id.update);
        assertEquals("", text(R.id.memoValue));

        insert("a", true);
        insert("b", true);
        click(R.id.nextMemo);
        click(R.id.nextMemo);
        assertEquals("b", text(R.id.memoValue));
        // The deletion goes through the provider rather than the screen; after idling, the
        // activity must move on to the remaining memo "a".
        activity.getContentResolver().delete(Uri.parse("content://com.oblaren.winguo.hybrid3.theme.old_house.memoinfo"),
                "memoinfo_string='b'", null);
        idle();
        assertEquals("a", text(R.id.memoValue));
    }

    @Test
    public void startShowsBothLayoutsWithTheTimeAndTheFirstTwoDesktopMemos() {
        open();
        insert("one", true);
        insert("hidden", false);
        // Reading the clock before and after the click lets the test pass when a minute turns over
        // during the start.
        String before = clock();
        click(R.id.start);
        String after = clock();
        // Start fills the live board and the preview with one layout each, showing the same time
        // and only the memos flagged for the desktop.
        for (int id : new int[] { R.id.boardContainer, R.id.previewContainer }) {
            ViewGroup container = (ViewGroup) activity.findViewById(id);
            assertEquals(1, container.getChildCount());
            String shown = digits(container);
            assertTrue(shown, shown.equals(before) || shown.equals(after));
            assertTrue(texts(container).contains("one"));
            assertFalse(texts(container).contains("hidden"));
        }

        type("two");
        click(R.id.add);
        type("three");
        click(R.id.add);
        // The board now shows "one" and "two"; "three" is left out because it is not among the
        // first two desktop memos.
        assertTrue(texts(board()).contains("two"));
        assertFalse(texts(board()).contains("three"));
    }

    /**
     * Stop must empty both the board and the preview containers.
     */
    @Test
    public void stopRemovesTheLayouts() {
        open();
        click(R.id.start);
        click(R.id.stop);
        assertEquals(0, board().getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.previewContainer)).getChildCount());
    }

    /** Taps the city field (showing shownCity) and picks the city at position in CitySelectorActivity. */
    private void pickCity(String shownCity, int position) {
        // Clicks every TextView in the board whose text equals shownCity; the activity is expected
        // to start the city selector from that click.
        List<View> views = new ArrayList<View>();
        collect(board(), views);
        for (View v : views) {
            if (v instanceof TextView && shownCity.equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListActivity selector = Robolectric.buildActivity(CitySelectorActivity.class, intent).setup().get();
        // Clicks the list item at position, with no item view and an id equal to the position;
        // picking a city must finish the selector.
        selector.getListView().performItemClick(null, position, position);
        assertTrue(selector.isFinishing());
        idle();
    }

    /**
     * Chinese qualifiers make the board use Chinese city names, labels and weather words. The
     * server answers on 8080 from the CSV. List position 0 must bring that city's temperature and
     * conditions. The city at position 4 is one the server rejects as unknown, and the board must
     * then drop the old temperature and conditions while it shows the new name.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void pickedCityShowsItsWeatherFromTheServiceAndAnUnknownCityClearsIt() throws Exception {
        server = WeatherServer.start("../stubs/weather_cities.csv", 8080);
        open();
        click(R.id.start);

        pickCity("选择城市", 0);
        await(() -> texts(board()).containsAll(List.of("北京", "3℃", "晴")));

        pickCity("北京", 4);
        await(() -> texts(board()).contains("杭州") && !texts(board()).contains("3℃")
                && !texts(board()).contains("晴"));
    }

    /**
     * Weather saved to a file before the activity exists must reach the board with no server
     * running and no fetch.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void aNewManagerShowsTheSavedWeatherBeforeAnyFetch() throws Exception {
        WeatherInfo saved = new WeatherInfo();
        saved.mCityName = "广州";
        saved.mCurTemp = "22℃";
        saved.mHighTemp = "26℃";
        saved.mLowTemp = "18℃";
        saved.mStateDescription = "小雨";
        saved.mLastUpdateTimeStamp = "0";
        GBWebServiceHelper.saveWeatherToFile(RuntimeEnvironment.getApplication(), saved);

        open(); // no weather service runs
        // Waits up to about 10 s for the manager to load the saved weather. It asserts nothing
        // itself; the check below fails if nothing loaded.
        for (int i = 0; i < 500 && activity.infoManager.getWeatherInfoManager().getLastResult() == null; i++) {
            Thread.sleep(20);
        }
        // The board is checked right after the click without idling, so start must fill in the
        // weather at once from what the manager already holds.
        activity.findViewById(R.id.start).performClick();
        assertTrue(texts(board()).containsAll(List.of("广州", "22℃", "小雨")));
    }
}
