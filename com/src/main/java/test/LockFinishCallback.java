/*
 * Finishes the given TestLock activity whenever the lock layout reports its action.
 */
package test;

import com.oblaren.winguo.hybrid3.lock.LockActionCallback;

final class LockFinishCallback implements LockActionCallback {
	final TestLock lock;

	LockFinishCallback(TestLock lock) {
		this.lock = lock;
	}

	@Override
	public final void onLockAction() {
		lock.finish();
	}
}
