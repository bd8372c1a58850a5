/*
 * Full-screen lock screen activity. On create it dismisses and disables the system keyguard, shows
 * the theme background, and loads LockActionLayout by name, giving it a callback that finishes the
 * activity. While it is shown it swallows key presses and collapses the status bar whenever it
 * loses focus. Finishing clears the service's showing flag, and destroying releases the layout and
 * the theme manager.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.StatusBarManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblaren.gfc.WGTheme2.WGThemePreferences;
import com.oblaren.gfc.WGTheme2.WGThemeResourceManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomLockScreenActivity extends Activity {
    // 状态栏管理
    private StatusBarManager statusBarManager = null;
    // 主题资源管理
    private WGThemeResourceManager themeManager = null;
    // 锁屏滑动布局
    private CustomLockActionLayout actionLayout = null;
    // 锁屏回调接口
    private LockActionCallback lockActionCallback = new LockFinishCallback(this);

    /**
     * 创建锁屏滑动布局
     * @return 锁屏滑动布局
     */
    private final CustomLockActionLayout createActionLayout() {
        // Returns null when loading fails, and the caller then shows only the background.
        CustomLockActionLayout layout = null;
        try {
            final ClassLoader classLoader = this.getClassLoader();
            // The class is loaded by name and built through its (Context, WGThemeResourceManager)
            // constructor. Any failure, such as a missing class, a missing constructor or a bad
            // cast, is swallowed.
            Class layoutClass = classLoader.loadClass("com.oblaren.winguo.hybrid3.lock.LockActionLayout");
            Constructor constructor = layoutClass.getConstructor(Context.class, WGThemeResourceManager.class);
            // Reads themeManager, so onCreate must set that field before it calls this method.
            layout = (CustomLockActionLayout)constructor.newInstance(this, themeManager);
        } catch (Exception e) {}
        return layout;
    }

    @Override
    public void finish() {
        super.finish();
        // Resets the static showing flag on LockScreenService after the base finish runs.
        LockScreenService.isLockShowing = false;
    }

    @Override
    public void onAttachedToWindow() {
        // Sets the window type to the keyguard type before the base attach handling runs.
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flag is set before super.onCreate and the content view. The keyguard is also
        // disabled through a KeyguardLock tagged with the package name.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardLock kl = km.newKeyguardLock(getPackageName());
        kl.disableKeyguard();
        // Must exist before createActionLayout, which hands this manager to the layout's
        // constructor.
        themeManager = new WGThemeResourceManager(getApplicationContext(), new WGThemePreferences(this));
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundDrawable(themeManager.getDrawable(this, "lockscreen_bg"));
        setContentView(layout);
        actionLayout = createActionLayout();
        // The layout can be null after a failed reflective load, so the callback and the view are
        // added only when it exists.
        if (actionLayout != null) {
            actionLayout.setLockActionCallback(lockActionCallback);
            layout.addView(actionLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // actionLayout is checked for null here, just as it is in onCreate.
        if (actionLayout != null) {
            actionLayout.release();
        }
        themeManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key-down event, so keys such as back never reach the default handling.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (statusBarManager == null) {
            statusBarManager = (StatusBarManager) getSystemService(STATUS_BAR_SERVICE);
        }
        if (!hasFocus) {
            // Below API 17 the status bar method is named collapse, and from API 17 on it is
            // collapsePanels. The name is chosen by SDK level and called reflectively, and any
            // failure is only printed.
            final boolean hasCollapsePanels = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
            if (!hasCollapsePanels) {
                try {
                    StatusBarManager.class.getMethod("collapse").invoke(statusBarManager);
                } catch (Exception e) {
                  e.printStackTrace();
                }
            } else {
                try {
                    Method collapsePanels = StatusBarManager.class.getMethod("collapsePanels");
                    if (collapsePanels != null) {
                        collapsePanels.invoke(statusBarManager);
                    } 
                } catch (SecurityException e) {
                  e.printStackTrace();
                } catch (NoSuchMethodException e) {
                  e.printStackTrace();
                } catch (IllegalArgumentException e) {
                  e.printStackTrace();
                } catch (IllegalAccessException e) {
                  e.printStackTrace();
                } catch (InvocationTargetException e) {
                  e.printStackTrace();
                } 
            }
        }
        
        // The base handler runs after the collapse attempt, whatever its outcome.
        super.onWindowFocusChanged(hasFocus);
    }

}
