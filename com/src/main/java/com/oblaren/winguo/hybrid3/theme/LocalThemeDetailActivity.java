/*
 * Shows a theme's preview pages and one action button that downloads, installs, updates or opens
 * the launcher the theme needs. onCreate reads the launcher package from config, builds the
 * download URL and a package-specific apk name, registers one receiver for download status and
 * package changes, then builds the views. refreshButtons sets the button label and the installed
 * and hasApk flags from the installed launcher version and any downloaded apk, and onClick acts on
 * those flags. DownloadStatusReceiver and DownloadProgressHandler are both given this activity.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.download.DownloadManager;
import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.WGTheme2.WGThemePreferences;
import com.oblaren.gfc.download.DownloadNotifier;
import com.oblaren.gfc.download.DownloadUtils;
import com.oblaren.gfc.download2.RequestSpec;
import com.oblaren.gfc.util.config.ConfigReader;
import com.oblaren.gfc.util.pkg.PackageUtils;
import com.oblaren.gfc.resource.ResourceLookup;
import com.oblaren.gfc.common.file.ExternalStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalThemeDetailActivity extends Activity implements View.OnClickListener {
	String launcherPackage;
	String downloadUrl;
	/**
	 * onCreate prefixes this with the package name and an underscore, giving each theme its own
	 * download file.
	 */
	String apkName = "winguo_hybrid3.apk";
	String apkPath = null;
	String themeApkPath = null;
	String cachePath = null;
	ViewPager pager;
	TextView headerText = null;
	TextView actionButton = null;
	/**
	 * Resource names of the preview images, one pager page each, in order.
	 */
	ArrayList previewNames = null;
	LinearLayout indicatorContainer = null;
	ThemePagerAdapter pagerAdapter;
	int lastPage = 0;
	/**
	 * Reset to 0 whenever a download starts.
	 */
	int downloadProgress = 0;
	int lastPosition = -1;
	/**
	 * True only when the launcher is installed and meets the configured minimum version.
	 */
	boolean installed = false;
	/**
	 * True when a compatible apk already sits at the download path, so the button installs instead
	 * of downloading.
	 */
	boolean hasApk = false;
	int thumbWidth = 0;
	int thumbHeight = 0;
	TextView progressText = null;
	ProgressBar progressBar = null;
	DownloadStatusReceiver receiver = null;
	DownloadManager downloader = null;
	/**
	 * Index 0 is the selected-page dot and index 1 the others.
	 */
	int[] indicatorIcons = null;
	/**
	 * onResume sends it message 3 when checkRemovable returns 0.
	 */
	Handler handler = new DownloadProgressHandler(this);

	/**
	 * Needs setContentView, previewNames, indicatorIcons and launcherPackage to be ready, since it
	 * reads all of them.
	 */
	private void initViews() {
		headerText = (TextView) findViewById(R.id.ui_header_text);
		headerText.setText(R.string.theme_detail);
		actionButton = (TextView) findViewById(R.id.ui_action);
		actionButton.setOnClickListener(this);
		actionButton.setEnabled(true);
		refreshButtons();
		
		progressText = (TextView) findViewById(R.id.t1);
		progressText.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.p1);
		progressBar.setVisibility(View.GONE);

		indicatorContainer = (LinearLayout) findViewById(R.id.detail_indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setBackgroundColor(0xFFFFFFFF);
		pager.setOnPageChangeListener(new PageChangeListener(this));

        // Each preview view is tagged with its resource name and told to load it; the description
        // page is appended last.
        List views = new ArrayList();
        ThemePrevImageView view = null;
        Iterator iterator = previewNames.iterator();
        while (iterator.hasNext()) {
        	String name = (String)iterator.next();
            view = new ThemePrevImageView(getApplicationContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setPadding(50, 0, 50, 0);
            view.setTag(name);
            view.setResourceName(name);
            views.add(view);
        }
        
        View v = LayoutInflater.from(this).inflate(R.layout.theme_detail_desc, null);
        TextView tTool = (TextView) v.findViewById(R.id.desc_tool);
        TextView tAni = (TextView) v.findViewById(R.id.desc_ani);
        TextView tVer = (TextView) v.findViewById(R.id.desc_ver);
        TextView tCom = (TextView) v.findViewById(R.id.desc_comment);
        tTool.setText(R.string.theme_detail_tool);
        tAni.setText(R.string.theme_detail_ani);
        tVer.setText(R.string.theme_detail_ver);
        tCom.setText(R.string.theme_detail_comment);
        views.add(v);

        // 	Generate inidcator images.
        for (int i = 0; i < views.size(); ++i) {
        	// One dot per page including the description page, so three previews give four dots.
        	ImageView iv = new ImageView(this);
        	iv.setPadding(5, 0, 5, 0);
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
        	indicatorContainer.addView(iv, params);
        }
        
        pagerAdapter = new ThemePagerAdapter(this, views);
        pager.setAdapter(pagerAdapter);

        // Marks the first page before any swipe.
        updateIndicator(0);
	}
	
	/**
	 * A page index beyond the dot count leaves every dot unselected.
	 */
	void updateIndicator(int page) {
		int c = indicatorContainer.getChildCount();
		for (int i = 0; i < c; ++i) {
			ImageView iv = (ImageView) indicatorContainer.getChildAt(i);
			if (page == i) {
				iv.setImageResource(indicatorIcons[0]);
			}
			else {
				iv.setImageResource(indicatorIcons[1]);
			}
		}
	}

	/**
	 * The archive must parse and its versionCode must reach the configured minimum; an unparsable
	 * archive counts as version 0, so it passes only when that minimum is 0 or less.
	 */
	private boolean isApkCompatible(String path) {
		boolean isPkgCompatible = false;
		if (path != null) {
			PackageInfo info = getPackageManager().getPackageArchiveInfo(path, 
					PackageManager.GET_ACTIVITIES);
			int versionReq = ConfigReader.getInt(this, "MinWinguoVersionReq");
			int apkVersionCode = info != null ? info.versionCode : 0;
			if (apkVersionCode >= versionReq) {
				isPkgCompatible = true;
			}
		}
		return isPkgCompatible;
	}

	/**
	 * A missing package yields 0, which fails any positive minimum.
	 */
	private int getInstalledVersion(String pkgName) {
		int installedVersion = 0;

		try {
			PackageInfo info = getPackageManager().getPackageInfo(pkgName, 
					PackageManager.GET_PERMISSIONS);
			installedVersion = info.versionCode; 
		}
		catch (PackageManager.NameNotFoundException nnfe) {
		}
		
		return installedVersion;
	}

	/**
	 * Checks only that the file exists, not its version; refreshButtons pairs it with
	 * isApkCompatible.
	 */
	private boolean isApkPresent() {
		String apkPath = DownloadUtils.getDownloadPath(apkName);
		if (apkPath != null) {
			File f = new File(apkPath);
			return f.exists();
		}
		return false;
	}

	/**
	 * Open when the installed launcher is up to date, install when a compatible apk is downloaded,
	 * otherwise update if an older launcher is installed or download if none is; installed ends
	 * true only in the open case.
	 */
	void refreshButtons() {
		if (PackageUtils.isPackageInstalled(this, launcherPackage)) {
			installed = true;
			if (!isLauncherUpToDate()) {
				installed = false;
				if (isApkPresent() && isApkCompatible(DownloadUtils.getDownloadPath(apkName))) {
					actionButton.setText(R.string.detail_install);
					hasApk = true;
				}
				else {
					hasApk = false;
					actionButton.setText(R.string.detail_update);
				}
			}
			else {
				actionButton.setText(R.string.detail_open);
			}
		}
		else {
			installed = false;
			if (isApkPresent() && isApkCompatible(DownloadUtils.getDownloadPath(apkName))) {
				hasApk = true;
				actionButton.setText(R.string.detail_install);
			}
			else {
				hasApk = false;
				actionButton.setText(R.string.detail_download);
			}
		}
	}

	/**
	 * A missing launcher gives version 0 here, so it counts as out of date whenever the minimum is
	 * positive.
	 */
	final boolean isLauncherUpToDate() {
    	int installedVersionReq = ConfigReader.getInt(this, "MinWinguoVersionReq");
    	int installedVersion = getInstalledVersion(launcherPackage);
	    return (installedVersion >= installedVersionReq);
	}
	
	/**
	 * Returns whether startTask succeeded; on success the action button gives way to the progress
	 * bar and text.
	 */
	private boolean startDownload() {
		boolean rc = false;
		String local = getPackageName();
		String title = getString(R.string.detail_apk);
		String url = downloadUrl;
		String name = apkName;
		Intent intent = new Intent(this, LocalThemeDetailActivity.class);
		DownloadNotifier dn = DownloadNotifier.getInstance();
		DownloadManager dm = DownloadManagerHolder.getInstance();

		// The do/while(false) lets each failed check break to the shared tail with rc still false.
		do {
			// A new task is built and added only when hasTask returns nonzero; either way
			// startTask then runs the task for this URL.
			if (dm.hasTask(url) != 0) {
				// Check SD card.
				if (new ExternalStorage().getBasePath() == null) {
					Toast.makeText(this, ResourceLookup.getStringResource(this, 
							"downloadutils_toast_insert_sd"), Toast.LENGTH_SHORT).show();
					break;
					
				}
				
				// Prepare download directory and save path.
				ExternalStorage fileStore = new ExternalStorage();
				fileStore.createDirectory("WinguoDownload");
				// A null save path gets the same insert-card toast as a missing card.
				String savePath = fileStore.buildPath("WinguoDownload", name);
				if (savePath == null) {
					Toast.makeText(this, ResourceLookup.getStringResource(this, 
							"downloadutils_toast_insert_sd"), Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Add task to download manager.
				String temp = ".WinguoDownloadTemp";
				RequestSpec requestSpec = new RequestSpec(url, 10000);
				int errorCode = dm.addTask(local, requestSpec, temp, savePath, title);
				// addTask codes -2 and -1 abort with their own toasts; any other code goes on to
				// start the task.
				if (errorCode == -2) {
					Toast.makeText(this, ResourceLookup.getStringResource(this, 
							"downloadutils_toast_invalid_param"), Toast.LENGTH_SHORT).show();
					break;
				}
				if (errorCode == -1) {
					Toast.makeText(this, ResourceLookup.getStringResource(this, 
							"downloadutils_toast_busy"), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			// The notifier entry carries an intent back to this activity.
			dn.addTask(url, title, intent);

			int errorCode = dm.startTask(url);
			if (errorCode != 0) {
				DownloadUtils.showErrorToast(this, title, errorCode);
			}
			else {
				String desc = ResourceLookup.getStringResource(this, 
						"downloadutils_toast_download_begin");
				Toast.makeText(this, title + " " + desc, Toast.LENGTH_SHORT).show();
				rc = true;
			}
		} while (false);
		
		// Progress widgets start at zero and replace the action button.
		if (rc) {
			downloadProgress = 0;
			progressBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
			progressText.setText("0%  0/0 (kb)");
			progressBar.setProgress(0);
		}
		return rc;
	}

	/**
	 * The button follows the flags refreshButtons last set: open the launcher when installed,
	 * install the saved apk when hasApk, otherwise download.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_action:
            DownloadNotifier notifier = DownloadNotifier.getInstance();
            // Before acting, the notifier entry for this URL is removed and this package is
            // recorded as the chosen theme.
            notifier.removeTask(downloadUrl);
			String selfPkgName = getPackageName();
			com.oblaren.gfc.WGTheme2.WGThemePreferences.setPkgThemeCfg(selfPkgName);
			boolean launcherInBackground = false;
			if (installed) {
				ActivityManager activityManager = (ActivityManager) getSystemService(
						Context.ACTIVITY_SERVICE);
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(
						Context.KEYGUARD_SERVICE);
				// The launcher counts as in the background when its process importance is neither
				// foreground nor visible, or when the keyguard restricts input.
				if (activityManager != null) {
					List appProcessInfoList = activityManager.getRunningAppProcesses();
					Iterator i = appProcessInfoList.iterator();
					while (i.hasNext()) {
						android.app.ActivityManager.RunningAppProcessInfo appProcessInfo = 
										(android.app.ActivityManager.RunningAppProcessInfo)i.next();
						if (appProcessInfo.processName.equals(launcherPackage)) {
							boolean bgMode = false;
							switch (appProcessInfo.importance) {
								case android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
								case android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
									break;

								default:
									bgMode = true;
							}

							boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
							launcherInBackground = (bgMode || isLocked);
							break;
						}
					}
				}

				// A background launcher is told by broadcast to switch to this package's theme,
				// and is launched only if the task just below the top one does not already belong
				// to it.
				if (launcherInBackground) {
					Intent intent = new Intent();
					intent.setAction("winguo_hybrid3_theme_switch");
					intent.putExtra("loader", 2);
					intent.putExtra("path", getPackageName());
					sendBroadcast(intent);
					
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

					List activityList = am.getRunningTasks(30);
					launcherInBackground = !activityList.isEmpty() && activityList.size() >= 2
							&& ((ActivityManager.RunningTaskInfo)activityList.get(1)).topActivity
									.getPackageName().equals(launcherPackage);
					
					if (!launcherInBackground) {
						PackageUtils.launch(this, launcherPackage);
					}
					
					this.finish();
				} else {
					PackageUtils.launch(this, launcherPackage);
					this.finish();
				}
			} else {
				if (hasApk) {
					// The file may have gone since refreshButtons ran; then the download restarts
					// and the label falls back to download if it fails.
					if (isApkPresent()) {
						PackageUtils.installApk(this, DownloadUtils.getDownloadPath(apkName));
					}
					else {
						Toast.makeText(this, R.string.detail_toast, Toast.LENGTH_SHORT).show();
						if (!startDownload()) {
							actionButton.setText(R.string.detail_download);
						}
					}
				}
				else {
					startDownload();
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.theme_detail);

		// Get package name.
		launcherPackage = ConfigReader.getString(this, "WinguoPackageName");
		downloadUrl = "http://count.example/api.php?op=download_lite&package_name=" + this.getPackageName();
		apkName = getPackageName() + "_" + apkName;

		downloader = DownloadManagerHolder.getInstance();
	    // One receiver serves download status and package add, remove and replace events; the
	    // package filter needs the package data scheme to match those broadcasts.
	    receiver = new DownloadStatusReceiver(this);
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
    	IntentFilter tFilter = new IntentFilter();
    	tFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	tFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    	tFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
    	tFilter.addDataScheme("package");
    	registerReceiver(receiver, filter);
    	registerReceiver(receiver, tFilter);
    	
    	// Calculate thumbnail width/height.
    	thumbWidth = getWindowManager().getDefaultDisplay().getWidth() / 3;
    	thumbHeight = thumbWidth * 16 / 9;

		previewNames = new ArrayList();
		previewNames.add("hybrid3_theme_prev_1");
		previewNames.add("hybrid3_theme_prev_2");
		previewNames.add("hybrid3_theme_prev_3");
		
		// Only the first two slots are filled.
		indicatorIcons = new int[3];
		indicatorIcons[0] = R.drawable.detail_indicator_select;
		indicatorIcons[1] = R.drawable.detail_indicator_not_select;
		
		// Runs last because it reads previewNames, indicatorIcons and launcherPackage.
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (pagerAdapter != null) {
			pager.setAdapter(null);
			pagerAdapter.clearItems();
		} 
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (downloader.checkRemovable(downloadUrl) != 0) {
            DownloadNotifier notifier = DownloadNotifier.getInstance();
            notifier.removeTask(downloadUrl);
	        refreshButtons();
		}
		else {
			handler.sendEmptyMessage(3);
		}
	}
}
