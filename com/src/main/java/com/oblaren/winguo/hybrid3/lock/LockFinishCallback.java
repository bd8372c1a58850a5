/*
 * Lock action callback that finishes the given lock screen activity when the lock action fires.
 */
package com.oblaren.winguo.hybrid3.lock;

/**
 * 锁屏完成回调
 *
 * @see LockActionCallback
 */
final class LockFinishCallback implements LockActionCallback {
    final CustomLockScreenActivity activity;

    LockFinishCallback(CustomLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLockAction() {
        activity.finish();
    }
}
