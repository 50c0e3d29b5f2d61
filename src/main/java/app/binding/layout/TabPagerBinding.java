package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Abstract view holder; the binding methods are left to a concrete subclass.
 */
public abstract class TabPagerBinding extends ViewDataBinding {

    public final ImageView ivIcon;
    public final LinearLayout tabBar;
    public final LinearLayout tabIndicator;
    public final LinearLayout tabStrip;
    public final LinearLayout tabContainer;
    public final RelativeLayout navBar;
    public final TextView titleText;
    public final ViewPager2 pager;

    /**
     * Fields follow argument position among adjacent same-typed views: tabBar is the fourth view
     * argument, after three ImageViews.
     */
    public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIcon, ImageView vTabIndicator, ImageView vTabTag, LinearLayout tabBar, LinearLayout tabIndicator, LinearLayout tabStrip, LinearLayout tabContainer, RelativeLayout tabDismiss, RelativeLayout navBar, TextView tabTextAll, TextView tabTextClose, TextView titleText, ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tabBar = tabBar;
        this.tabIndicator = tabIndicator;
        this.tabStrip = tabStrip;
        this.tabContainer = tabContainer;
        this.navBar = navBar;
        this.titleText = titleText;
        this.pager = pager;
    }
}
