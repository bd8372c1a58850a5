/*
 * Keeps the page indicator in step with the pager: each newly selected page index goes to
 * activity.updateIndicator, while the scroll and scroll-state callbacks do nothing.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final LocalThemeDetailActivity activity;

    PageChangeListener(LocalThemeDetailActivity activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {

    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final void onPageSelected(int position) {
        activity.updateIndicator(position);
    }

}
