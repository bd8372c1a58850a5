package com.oblaren.winguo.hybrid3.lock;

/**
 * 锁屏回调接口
 *
 * @see CustomLockActionLayout
 */
public interface LockActionCallback {
    /** 锁屏动作回调 */
    void onLockAction();
}
