/*
 * Robolectric tests for the rules behind the whiteboard data: how the memo provider handles
 * updates and concurrent inserts, the memo order and desktop flag that MemoInfoManager reports,
 * the weather reply parser, the failure reasons of WeatherInfoManager, and when the three managers
 * stop notifying. Every test works on the memo table through the same provider URI, mostly via the
 * insert helper. Weather outcomes arrive asynchronously, so awaitFailReason polls getLastResult
 * instead of reading it once.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the whiteboard's memo, weather and time data rest on. */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * The tests rely on each run starting with an empty memo table at this URI; the first test
     * would count a leftover row as an update.
     */
    private final Uri uri = Uri.parse("content://com.oblaren.winguo.hybrid3.theme.old_house.memoinfo");

    /**
     * Adds one memo with clock time 0. The desktop flag is stored as desktop.toString(), so
     * callers can pass 1 or "true" to see which spelling reads back as shown on the desktop.
     */
    private void insert(String text, Object desktop) {
        ContentValues v = new ContentValues();
        v.put("memoinfo_string", text);
        v.put("memoinfo_clock_time", 0);
        v.put("memoinfo_is_show_desktop", desktop.toString());
        resolver.insert(uri, v);
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, for a result with the expected reason. It then
     * returns whatever reason the last result holds, so on a timeout the caller's assertEquals
     * reports the reason actually seen. If no result ever arrived, the call at the end throws a
     * NullPointerException.
     */
    private static int awaitFailReason(WeatherInfoManager manager, int expected) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            WeatherInfoManager.Result result = manager.getLastResult();
            if (result != null && result.failReason == expected) {
                break;
            }
            Thread.sleep(20);
        }
        return manager.getLastResult().failReason;
    }

    /**
     * An update on an empty table becomes an insert that ignores the selection and fills in the
     * create time; once a row exists, the same call is an ordinary update.
     */
    @Test
    public void updateOfAnEmptyTableInsertsWhateverTheSelection() {
        ContentValues v = new ContentValues();
        v.put("memoinfo_string", "kept");
        v.put("memoinfo_clock_time", 0);
        // No row has _id 42, yet one row is reported changed, because the table was empty.
        assertEquals(1, resolver.update(uri, v, "_id=42", null));
        Cursor c = resolver.query(uri, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("kept", c.getString(c.getColumnIndex("memoinfo_string")));
        assertNotNull(c.getString(c.getColumnIndex("memoinfo_create_time")));
        c.close();

        // With a row present it is a plain update: a selection matching nothing changes nothing.
        assertEquals(0, resolver.update(uri, v, "_id=42", null));
    }

    @Test
    public void concurrentInsertsAreAllKept() throws Exception {
        // Two writers each add 100 memos, so 2 × 100 = 200 rows prove that no insert was lost to
        // the other thread.
        Thread[] writers = new Thread[2];
        for (int t = 0; t < writers.length; t++) {
            writers[t] = new Thread(() -> {
                for (int i = 0; i < 100; i++) {
                    insert("m", 1);
                }
            });
            writers[t].start();
        }
        for (Thread writer : writers) {
            writer.join();
        }
        Cursor c = resolver.query(uri, null, null, null, null);
        assertEquals(200, c.getCount());
        c.close();
    }

    /**
     * Memos come back oldest update first, and only the flag value "1" shows a memo on the
     * desktop; "true" does not.
     */
    @Test
    public void memosRunByUpdateTimeAndOnlyFlagOneShowsOnTheDesktop() throws Exception {
        insert("a", 1);
        insert("b", "true");
        // The pause makes the update of "a" strictly later than the insert of "b", so "a" sorts
        // after "b" even though it was inserted first.
        Thread.sleep(5);
        ContentValues v = new ContentValues();
        v.put("memoinfo_string", "a, updated");
        // The values hold no desktop flag, so "a" keeps the 1 it was inserted with.
        resolver.update(uri, v, "memoinfo_string=?", new String[] { "a" });

        List memos = new MemoInfoManager(context).requestUpdate();
        MemoInfo first = (MemoInfo) memos.get(0);
        MemoInfo second = (MemoInfo) memos.get(1);
        assertEquals("b", first.value);
        assertFalse(first.mIsShowDesktop);
        assertEquals("a, updated", second.value);
        assertTrue(second.mIsShowDesktop);
    }

    /**
     * A memo stored without memoinfo_clock_time must still be listed, and the memo inserted after
     * it must still follow it in the list.
     */
    @Test
    public void aMemoWithoutClockTimeDoesNotHideTheOthers() throws Exception {
        ContentValues v = new ContentValues();
        v.put("memoinfo_string", "no clock");
        resolver.insert(uri, v);
        Thread.sleep(5);
        insert("a", 1);

        List memos = new MemoInfoManager(context).requestUpdate();
        assertEquals(2, memos.size());
        assertEquals("a", ((MemoInfo) memos.get(1)).value);
    }

    @Test
    public void parserRejectsAnErrorReplyBrokenXmlAndAMissingField() throws Exception {
        // The three replies are an error element, an unterminated tag, and a weather element that
        // has every attribute except time.
        String[] replies = { "<error>unknown city: X</error>", "<weather city=\"X\"",
                "<weather city=\"X\" current=\"1\" high=\"2\" low=\"0\" state=\"fog\"/>" };
        for (String reply : replies) {
            try {
                GBWebServiceHelper.parseWeatherFromStream(new StringReader(reply));
                fail(reply);
            } catch (GBWebServiceHelper.ForecastParseException expected) {
            }
        }
    }

    /**
     * The first failure comes from register alone, since no city is set; the second appears once a
     * city is set and the fetch is repeated.
     */
    @Test
    public void weatherFailsForNoCityThenForAnUnreachableService() throws Exception {
        WeatherInfoManager manager = new WeatherInfoManager(context);
        manager.register();
        assertEquals(WeatherInfoManager.FAIL_REASON_NO_CITY,
                awaitFailReason(manager, WeatherInfoManager.FAIL_REASON_NO_CITY));

        manager.mCityName = "X"; // nothing answers on weather.example:8080 here
        manager.requestUpdate();
        assertEquals(WeatherInfoManager.FAIL_REASON_NETWORK,
                awaitFailReason(manager, WeatherInfoManager.FAIL_REASON_NETWORK));
        manager.onDestroy();
    }

    /**
     * Each manager is registered twice. After one unregister and tryStop, the memo and time
     * notifications still arrive and the weather result stays. After the second, nothing is sent
     * and the weather result is gone.
     */
    @Test
    public void managersStopOnlyOnceEveryRegistrationIsGone() throws Exception {
        // Collects the actions of the memo and date-time notifications that the managers
        // broadcast.
        final List<String> seen = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(MemoInfoManager.ACTION_MEMOINFO_NOTIFY);
        filter.addAction(DateTimeInfoManager.ACTION_DATETIME_NOTIFY);
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                seen.add(intent.getAction());
            }
        }, filter);
        MemoInfoManager memos = new MemoInfoManager(context);
        DateTimeInfoManager time = new DateTimeInfoManager(context);
        WeatherInfoManager weather = new WeatherInfoManager(context);
        memos.register();
        time.register();
        weather.register();
        // Waits for the first weather result before registering again, so round 0 can check that
        // it survives a single unregister.
        awaitFailReason(weather, WeatherInfoManager.FAIL_REASON_NO_CITY);
        memos.register();
        time.register();
        weather.register();

        for (int round = 0; round < 2; round++) {
            memos.unregister();
            time.unregister();
            weather.unregister();
            memos.tryStop();
            time.tryStop();
            weather.tryStop();
            // Clears the list right before triggering, so only the notifications of this round are
            // counted.
            seen.clear();
            insert("m" + round, 1);
            // The memo insert should trigger the memo notification, and this system broadcast the
            // date-time one.
            context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            // Runs the queued broadcasts on the main looper before counting.
            shadowOf(Looper.getMainLooper()).idle();
            // One registration left in round 0, none in round 1.
            assertEquals(round == 0 ? 2 : 0, seen.size());
            // In round 1 the weather manager, stopped for good, must no longer hold a result.
            assertEquals(round == 0, weather.getLastResult() != null);
        }
        weather.onDestroy();
    }
}
