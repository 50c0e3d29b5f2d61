package androidx.viewpager2.widget;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Forwards every page change event to each of the added callbacks, in the order they were added.
 */
public final class WWwVwvwWWV_2 extends ViewPager2.OnPageChangeCallback {

    public final List<ViewPager2.OnPageChangeCallback> vWWVvWvwvW;

    public WWwVwvwWWV_2(int initialCapacity) {
        super();
        this.vWWVvWvwvW = new ArrayList<>(initialCapacity);
    }

    public final void WWWvVwvWvv(ConcurrentModificationException e) {
        throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            for (ViewPager2.OnPageChangeCallback next : vWWVvWvwvW) {
                next.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            WWWvVwvWvv(e);
        }
    }

    public void WvwVVvWVVW(ViewPager2.OnPageChangeCallback callback) {
        vWWVvWvwvW.add(callback);
    }

    @Override
    public void onPageSelected(int value) {
        try {
            for (ViewPager2.OnPageChangeCallback next : vWWVvWvwvW) {
                next.onPageSelected(value);
            }
        } catch (ConcurrentModificationException e) {
            WWWvVwvWvv(e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {
        try {
            for (ViewPager2.OnPageChangeCallback next : vWWVvWvwvW) {
                next.onPageScrollStateChanged(value);
            }
        } catch (ConcurrentModificationException e) {
            WWWvVwvWvv(e);
        }
    }
}
