/*
 * Drives the launcher download end to end under Robolectric, through a theme screen's download
 * button, the download manager and its worker threads, the notifier and a local HTTP server.
 * Results are checked through the notification's state texts, the screen's views and the
 * activities it starts. setUp rebuilds the manager and notifier singletons for each test and
 * registers a receiver after the notifier's, so every status broadcast is recorded both as a stage
 * and as the text the notification then shows. Tests that start a download wait for the closing
 * stage with awaitTaskDone before they assert. The rest call the manager and a DownloadJob
 * directly to check their return and error codes.
 */
package com.oblaren.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblaren.gfc.common.file.ExternalStorage;
import com.oblaren.gfc.download.DownloadNotifier;
import com.oblaren.gfc.download.DownloadUtils;
import com.oblaren.gfc.download2.RequestSpec;
import com.oblaren.winguo.hybrid3.R;
import com.oblaren.winguo.hybrid3.theme.LocalThemeDetailActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherDownloadTest {
    /**
     * Action of the status broadcasts that the receiver in setUp listens for; each one carries an
     * int extra "stage".
     */
    static final String STATUS = "com.oblaren.gdm.GBHttpFileDownloadTask.action.status";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    String base;
    DownloadManager dm;
    /**
     * Every stage received, in arrival order; awaitTaskDone polls it for the closing stage.
     */
    final List<Integer> stages = new ArrayList<>();
    /**
     * Notification state texts with consecutive repeats dropped, so a run of progress broadcasts
     * with the same text adds only one entry.
     */
    final List<String> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage and a registered StatFs for the base path let jobs pass their free-space
        // check. With the shadow's 4096-byte blocks, 1000 free blocks give about 4 MB.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        base = new ExternalStorage().getBasePath();
        ShadowStatFs.registerStats(base, 1000, 1000, 1000);
        // Make the manager and notifier again, knowing their workers, and wait until one takes
        // tasks (submit needs one).
        app.onTerminate();
        SingletonReset.reset();
        // Threads alive before onCreate are snapshotted, so only workers started by this onCreate
        // are waited for.
        Set<Thread> old = new HashSet<>(Thread.getAllStackTraces().keySet());
        app.onCreate();
        // Polls every 5 ms, at most 1000 times (about 5 s), for a new thread parked in WAITING
        // inside WorkerThread.run; on timeout it goes on without failing.
        for (int i = 0; i < 1000 && Thread.getAllStackTraces().entrySet().stream().noneMatch(
                e -> !old.contains(e.getKey()) && e.getKey().getState() == Thread.State.WAITING
                        && Arrays.toString(e.getValue()).contains("WorkerThread.run")); i++) {
            Thread.sleep(5);
        }
        // Taken after onCreate, so it is the instance just made and not one dropped by
        // SingletonReset.
        dm = DownloadManagerHolder.getInstance();
        // after the notifier's receiver: records each stage and the notification's state text
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra is recorded as 0.
                stages.add(intent.getIntExtra("stage", 0));
                String state = notificationState();
                // Adds only non-empty texts that differ from the last one: connecting, connecting,
                // transfering becomes connecting, transfering.
                if (!state.isEmpty() && (states.isEmpty() || !state.equals(states.get(states.size() - 1)))) {
                    states.add(state);
                }
            }
        }, new IntentFilter(STATUS));
    }

    /**
     * Inflates the content view of the first posted notification and reads its state line; returns
     * an empty string while nothing is posted.
     */
    private String notificationState() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (shadowOf(nm).getAllNotifications().isEmpty()) {
            return "";
        }
        View v = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
        return ((TextView) v.findViewById(R.id.download_notification_state_textView)).getText().toString();
    }

    // waits for the worker's last word on the task (61441) and delivers what it sent
    private void awaitTaskDone() throws InterruptedException {
        // Up to 1000 rounds of 10 ms (about 10 s). Idling the main looper each round delivers the
        // broadcasts the worker posted, which is what fills stages.
        for (int i = 0; i < 1000 && !stages.contains(61441); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers anything queued after the closing stage was seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the theme screen, presses its action button and returns once the download has ended.
     */
    private LocalThemeDetailActivity clickDownload() throws InterruptedException {
        LocalThemeDetailActivity a = Robolectric.buildActivity(LocalThemeDetailActivity.class).setup().get();
        a.findViewById(R.id.ui_action).performClick();
        // Checked right after the click, before any transfer: the progress line starts at zero
        // percent and zero size.
        assertEquals("0%  0/0 (kb)", ((TextView) a.findViewById(R.id.t1)).getText().toString());
        awaitTaskDone();
        return a;
    }

    @Test
    public void themeDetailDownloadsLauncherAndStartsInstaller() throws Exception {
        // The served file is named after the package plus .apk; the server is given the temp root
        // and port 80.
        File served = new File(tmp.getRoot(), app.getPackageName() + ".apk");
        Files.copy(new File("target/launcher.apk").toPath(), served.toPath());
        HttpServer server = DownloadServer.start(tmp.getRoot(), 80);
        try {
            LocalThemeDetailActivity a = clickDownload();

            assertEquals(Arrays.asList(app.getString(R.string.downloadutils_notification_state_connecting),
                    app.getString(R.string.downloadutils_notification_state_transfering),
                    app.getString(R.string.downloadutils_notification_state_copying),
                    app.getString(R.string.downloadutils_notification_state_finished)), states);
            assertTrue(((TextView) a.findViewById(R.id.t1)).getText().toString().startsWith("100%"));
            // The screen saves the download as the package name plus _winguo_hybrid3.apk under
            // DownloadUtils' download path, the same name LocalThemeDetailActivityTest puts its
            // APK under.
            File apk = new File(DownloadUtils.getDownloadPath(a.getPackageName() + "_winguo_hybrid3.apk"));
            assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
            // After a successful download the screen starts the package installer on the saved
            // file.
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals(Uri.fromFile(apk), installer.getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noFileOnServerFailsAndShowsButtonAgain() throws Exception {
        // Nothing is copied into the temp root, so the request finds no file.
        HttpServer server = DownloadServer.start(tmp.getRoot(), 80);
        try {
            LocalThemeDetailActivity a = clickDownload();

            assertEquals(Arrays.asList(app.getString(R.string.downloadutils_notification_state_connecting),
                    app.getString(R.string.downloadutils_notification_state_failed)), states);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ui_action).getVisibility());
            // Message 1 ends every download that did not succeed: the screen offers a new one.
            assertEquals(app.getString(R.string.download_button_text),
                    ((TextView) a.findViewById(R.id.ui_action)).getText().toString());
            assertEquals("Launcher download ended", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.findViewById(R.id.p1).getVisibility());
            // A failed download starts no installer.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void managerReturnCodes() {
        // Port 9 on loopback: the task below is only added, never started, so nothing connects to
        // this address.
        String url = "http://127.0.0.1:9/none";
        String out = base + "/out.apk";
        // An empty URL and a null request spec are both refused with -2.
        assertEquals(-2, dm.startTask(""));
        assertEquals(-2, dm.addTask("k", null, ".tmp", out, "t"));
        // A URL the manager has no task for gives -6, both on start and on pause.
        assertEquals(-6, dm.startTask(url));
        assertEquals(-6, dm.pauseTask(url));
        assertEquals(0, dm.addTask("k", new RequestSpec(url, 1000), ".tmp", out, "t"));
        // A second task for the same output path is refused with -4, even though its key and temp
        // folder differ.
        assertEquals(-4, dm.addTask("k2", new RequestSpec(url, 1000), ".tmp2", out, "t"));
        // The added but unstarted task gives -5 to both pause and checkRemovable.
        assertEquals(-5, dm.pauseTask(url));
        assertEquals(-5, dm.checkRemovable(url));
    }

    @Test
    public void shutdownEndsTheWorkers() throws Exception {
        // Workers are found by their stack, not their name, so any thread inside WorkerThread.run
        // counts, including those setUp waited for.
        Set<Thread> workers = new HashSet<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            if (Arrays.toString(stack).contains("WorkerThread.run")) {
                workers.add(t);
            }
        });
        assertFalse(workers.isEmpty());
        // Up to 5 s is allowed after shutdown before asserting that every worker has died; the
        // next test's setUp makes new ones through onCreate.
        dm.downloader.shutdown();
        for (int i = 0; i < 1000 && workers.stream().anyMatch(Thread::isAlive); i++) {
            Thread.sleep(5);
        }
        assertTrue(workers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void jobRefusesUnknownOrEmptyLengthAndTooLittleSpace() {
        DownloadJob job = new DownloadJob(app, "k", new RequestSpec("http://127.0.0.1:9/a", 1000),
                new ExternalStorage(), ".tmp", base + "/out.apk", "t");
        // Zero and negative lengths are both refused and set error -6.
        assertFalse(job.onLengthKnown(0));
        assertEquals(-6, job.getStatus().errorCode);
        assertFalse(job.onLengthKnown(-1));
        assertEquals(-6, job.getStatus().errorCode);

        // With 10 free blocks of 4096 bytes, a length of 40961 bytes is refused with -4 while
        // exactly 40960 fits, so the free-space bound is inclusive.
        ShadowStatFs.registerStats(base, 10, 10, 10);
        assertFalse(job.onLengthKnown(10 * 4096 + 1));
        assertEquals(-4, job.getStatus().errorCode);
        assertTrue(job.onLengthKnown(10 * 4096));
    }

    @Test
    public void pauseMidTransferCancelsAndRemovesTempFile() throws Exception {
        // serves half of 8 KB, then holds the rest until the test lets it go
        CountDownLatch gate = new CountDownLatch(1);
        // Port 0 picks a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Announces 8192 bytes but sends only 4096 and flushes, so the worker counts data
            // while the transfer stays open.
            ex.sendResponseHeaders(200, 8192);
            OutputStream body = ex.getResponseBody();
            body.write(new byte[4096]);
            body.flush();
            try {
                // Holds back the rest until the test counts the gate down, for at most 10 s.
                gate.await(10, TimeUnit.SECONDS);
                body.write(new byte[4096]);
            } catch (InterruptedException e) {
            }
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/launcher";
        String out = base + "/out.apk";
        try {
            // Registering the URL with the notifier as well gives the notification the states
            // checked at the end.
            assertEquals(0, dm.addTask(app.getPackageName(), new RequestSpec(url, 5000), ".tmp", out, "t"));
            DownloadNotifier.getInstance().addTask(url, "t", null);
            assertEquals(0, dm.startTask(url));
            // Waits up to 5 s for the first bytes to be counted, so that the pause lands
            // mid-transfer.
            for (int i = 0; i < 1000 && dm.getTaskInfo(url).downloadedSize == 0; i++) {
                Thread.sleep(5);
            }
            // Starting a task that is already running is refused with -7.
            assertEquals(-7, dm.startTask(url));
            assertEquals(0, dm.pauseTask(url));
            // Released after the pause, so the held response can complete and the worker can
            // finish the task; awaitTaskDone then waits for its closing stage.
            gate.countDown();
            awaitTaskDone();

            // Only the last two states are compared, because earlier ones depend on how far the
            // transfer got.
            assertEquals(Arrays.asList(app.getString(R.string.downloadutils_notification_state_cancelling),
                    app.getString(R.string.downloadutils_notification_state_canceled)),
                    states.subList(states.size() - 2, states.size()));
            // The paused task ends with error code -20, and neither the output file nor anything
            // in the temp folder is left behind.
            assertEquals(-20, dm.getTaskInfo(url).errorCode);
            assertFalse(new File(out).exists());
            assertEquals(0, new File(base, ".tmp").list().length);
        } finally {
            server.stop(0);
        }
    }
}
