/*
 * Tests LocalThemeDetailActivity, the theme detail screen whose action button follows the
 * launcher's state on the device. It offers download when the launcher package is absent, open
 * when it is installed at the APK's version, and install when an older one is installed and an APK
 * is in the download folder. Tests register the launcher with ShadowPackageManager and place the
 * APK before building the screen, because the button text is already checked right after setup.
 * They then click and check the started activity and the hand-over file.
 */
package com.oblaren.winguo.hybrid3.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.common.file.ExternalStorage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LocalThemeDetailActivityTest {
	static final String LAUNCHER = "com.oblaren.winguo.hybrid3";
	/**
	 * The launcher activity the open button starts, registered in installLauncher.
	 */
	static final ComponentName HOME = new ComponentName(LAUNCHER, LAUNCHER + ".Home");

	@Before
	public void mountStorage() {
		// The ExternalStorage paths used below need mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static LocalThemeDetailActivity start() {
		return Robolectric.buildActivity(LocalThemeDetailActivity.class).setup().get();
	}

	private static String button(LocalThemeDetailActivity a) {
		return ((TextView) a.findViewById(R.id.ui_action)).getText().toString();
	}

	private static int dot(LocalThemeDetailActivity a, int i) {
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.detail_indicator);
		// Returns the resource id the indicator dot's drawable came from, which tells a selected
		// dot from an unselected one.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	private static void installLauncher(int versionCode) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = LAUNCHER;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = LAUNCHER;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		// The MAIN/LAUNCHER filter on HOME lets the screen resolve the launcher's start activity.
		pm.addActivityIfNotPresent(HOME);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(HOME, filter);
	}

	/** The stand-in launcher APK (version 300, made by aapt at build time) where the screen looks for a download. */
	private static File downloadApk() throws Exception {
		// The same file name LauncherDownloadTest checks after a completed download.
		new ExternalStorage().createDirectory("WinguoDownload");
		File apk = new File(new ExternalStorage().buildPath("WinguoDownload",
				RuntimeEnvironment.getApplication().getPackageName() + "_winguo_hybrid3.apk"));
		Files.copy(Paths.get("target/launcher.apk"), apk.toPath());
		return apk;
	}

	@Test
	public void showsPreviewsDescriptionDotsAndDownloadWithoutLauncher() {
		LocalThemeDetailActivity a = start();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);

		assertEquals(4, pager.getAdapter().getCount());
		// Pages hold views tagged with preview image names; the first is hybrid3_theme_prev_1.
		assertEquals("hybrid3_theme_prev_1", ((View) a.pagerAdapter.items.get(0)).getTag());
		assertEquals(a.getString(R.string.detail_download), button(a));
		assertEquals(R.drawable.detail_indicator_select, dot(a, 0));
		assertEquals(R.drawable.detail_indicator_not_select, dot(a, 1));

		// Paging moves the selected dot along.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.detail_indicator_not_select, dot(a, 0));
		assertEquals(R.drawable.detail_indicator_select, dot(a, 1));
	}

	@Test
	public void openStartsLauncherWritesHandOverFileAndFinishes() throws Exception {
		// Version 300 equals the APK's version, so the screen offers open rather than install.
		installLauncher(300);
		LocalThemeDetailActivity a = start();
		assertEquals(a.getString(R.string.detail_open), button(a));

		a.findViewById(R.id.ui_action).performClick();

		assertEquals(HOME, shadowOf(a).getNextStartedActivity().getComponent());
		File handOver = new File(new ExternalStorage().buildPath(null, ".WinguoDefaultPkgTheme.cfg"));
		// The hand-over file holds only this package's name; WGThemePreferences takes that file
		// over as its package theme.
		assertEquals(a.getPackageName(), Files.readString(handOver.toPath()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void olderLauncherWithCompatibleApkInstallsIt() throws Exception {
		// 299 is below the APK's 300, so the screen offers to install the downloaded APK.
		installLauncher(299);
		File apk = downloadApk();
		LocalThemeDetailActivity a = start();
		assertEquals(a.getString(R.string.detail_install), button(a));

		a.findViewById(R.id.ui_action).performClick();

		Intent installer = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		// The installer intent carries the APK's file URI and the package archive MIME type.
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}
}
