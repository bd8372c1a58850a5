/*
 * Pages through a list of views. Each list entry is a View that is added to the pager when its
 * page is instantiated and removed when it is destroyed, with the view itself serving as the page
 * key.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ThemePagerAdapter extends PagerAdapter {

    final LocalThemeDetailActivity activity;

    public List items;

    public ThemePagerAdapter(LocalThemeDetailActivity activity, List aList) {

        this.activity = activity;
        this.items = aList;
    }

    public final void clearItems() {

        // A null list is left as it is, and a non-null one is emptied in place.
        if (items != null) {

            items.clear();
        }
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) items.get(position));
    }

    @Override
    public final void finishUpdate(View container) {

    }

    @Override
    public final int getCount() {

        return items.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView((View) items.get(position), 0);
        // The view is added at index 0 and returned as its own key, so isViewFromObject matches
        // pages by identity.
        return items.get(position);
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {

        return container == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public final Parcelable saveState() {

        // Returning null saves no pager state, and restoreState likewise ignores any state it is
        // given.
        return null;
    }

    @Override
    public final void startUpdate(View container) {

    }

}
