/*
 * Bundles the whiteboard's date-time, weather and memo managers with a theme resource manager
 * supplied by the caller. Each lifecycle call is passed to all three managers in the same fixed
 * order. Callers reach the individual managers through the getters.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.Context;

import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;

public final class WhiteBoardInfoManager {
    private final DateTimeInfoManager mDateTimeInfoManager;
    private final WeatherInfoManager mWeatherInfoManager;
    private final MemoInfoManager mMemoInfoManager;
    private final WGThemeResourceManager mResMgr;

    /**
     * All three managers are built from the same context.
     */
    public WhiteBoardInfoManager(Context context, WGThemeResourceManager manager) {
        mResMgr = manager;
        mDateTimeInfoManager = new DateTimeInfoManager(context);
        mWeatherInfoManager = new WeatherInfoManager(context);
        mMemoInfoManager = new MemoInfoManager(context);
    }

    public final DateTimeInfoManager getDateTimeInfoManager() {
        return mDateTimeInfoManager;
    }

    public final MemoInfoManager getMemoInfoManager() {
        return mMemoInfoManager;
    }

    public final WGThemeResourceManager getThemeResourceManager() {
        return mResMgr;
    }

    public final WeatherInfoManager getWeatherInfoManager() {
        return mWeatherInfoManager;
    }

    /**
     * The weather manager reacts to city changes only after this call, since its receiver is
     * registered in its init.
     */
    public final void init() {
        mDateTimeInfoManager.init();
        mWeatherInfoManager.init();
        mMemoInfoManager.init();
    }

    /**
     * Quits the weather manager's worker thread, so no later weather load runs.
     */
    public final void onDestroy() {
        mDateTimeInfoManager.onDestroy();
        mWeatherInfoManager.onDestroy();
        mMemoInfoManager.onDestroy();
    }

    public final void stop() {
        mDateTimeInfoManager.stop();
        mWeatherInfoManager.stop();
        mMemoInfoManager.stop();
    }

    /**
     * Each manager decides for itself; the weather manager stops only when its client count is
     * zero.
     */
    public final void tryStop() {
        mDateTimeInfoManager.tryStop();
        mWeatherInfoManager.tryStop();
        mMemoInfoManager.tryStop();
    }
}
