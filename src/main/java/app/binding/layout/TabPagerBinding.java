/*
 * Gives a screen with a back icon, a title, delete and share buttons, a bottom bar and a
 * ViewPager2 its views as public final fields. A generated subclass passes fifteen views. The
 * constructor hands the first three arguments to ViewDataBinding and keeps eight of the views. The
 * fields carry no nullness marks and hold whatever the subclass passes.
 */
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

    public final ImageView backIcon;
    public final LinearLayout deleteButton;
    public final LinearLayout buttonRow;
    public final LinearLayout shareButton;
    public final LinearLayout bottomBar;
    /**
     * A view argument of its own, separate from the root View handed to ViewDataBinding.
     */
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final ViewPager2 pager;

    /**
     * Fields follow argument position among adjacent same-typed views: deleteButton is the fourth view
     * argument, after three ImageViews.
     */
    public TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backIcon, ImageView deleteIcon, ImageView shareIcon, LinearLayout deleteButton, LinearLayout buttonRow, LinearLayout shareButton, LinearLayout bottomBar, RelativeLayout topBar, RelativeLayout rootLayout, TextView deleteText, TextView shareText, TextView titleText, ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.deleteButton = deleteButton;
        this.buttonRow = buttonRow;
        this.shareButton = shareButton;
        this.bottomBar = bottomBar;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.pager = pager;
    }
}
