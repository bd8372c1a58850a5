/*
 * Abstract view group base for lock screen content. It holds the theme resource manager passed to
 * the constructor and a callback that the host sets, and it offers release as an empty hook for
 * subclasses to free their resources when the host is destroyed.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.content.Context;
import android.view.ViewGroup;

import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;

/**
 * 自定义锁屏布局
 *
 * @see ViewGroup
 */
public abstract class CustomLockActionLayout extends ViewGroup {
    private LockActionCallback lockActionCallback;
    private WGThemeResourceManager themeResourceManager;

    public CustomLockActionLayout(Context context, WGThemeResourceManager manager) {
        super(context);
        themeResourceManager = manager;
    }

    public void release() {
        
    }

    public LockActionCallback getLockActionCallback() {
        return lockActionCallback;
    }

    public WGThemeResourceManager getThemeResourceManager() {
        return themeResourceManager;
    }

    public void setLockActionCallback(LockActionCallback callback) {
        lockActionCallback = callback;
    }
}
