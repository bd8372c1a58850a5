/*
 * Animates the slider's prompt dots: each message reposts itself 300 ms later and redraws until
 * the slider is released, stepping promptCount through 0 to 4 only while prompts are shown.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.os.Handler;
import android.os.Message;

final class PromptHandler extends Handler {
    final SlideUnlockView slider;

    PromptHandler(final SlideUnlockView slider) {
        this.slider = slider;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (!this.slider.released) {
            if (this.slider.showPrompts) {
                this.slider.promptCount++;
            }

            if (this.slider.promptCount > 4) {
                this.slider.promptCount = 0;
            }

            // Removing before reposting keeps only one tick pending.
            this.slider.ticker.removeMessages(0);
            this.slider.ticker.sendEmptyMessageDelayed(0, 300);

            this.slider.invalidate();
        }
    }
}
