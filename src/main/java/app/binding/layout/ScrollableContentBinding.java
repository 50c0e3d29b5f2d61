/*
 * Abstract data-binding base that receives a scrolling content layout's views in a fixed parameter
 * order. It forwards component, root and local field count to ViewDataBinding and exposes the
 * views as public final fields. Subclasses such as ContentListBinding supply the views from their
 * mapped slot array.
 */
package app.binding.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ScrollableContentBinding extends ViewDataBinding {

    public final FrameLayout progressFrame;

    public final FrameLayout webFrame;

    public final LinearLayout headerLayout;

    public final FrameLayout bodyFrame;

    public final ImageView downloadIcon;

    public final ImageView forwardIcon;

    public final ImageView backIcon;

    public final ImageView homeIcon;

    public final ImageView tabsIcon;

    public final ImageView moreIcon;

    /**
     * This is null when the subclass had no view in the matching slot; ContentListBinding passes
     * null for an empty slot 3.
     */
    public final ConstraintRootBinding headerInclude;

    /**
     * This is also null when absent; ContentListBinding fills it from slot 2.
     */
    public final SingleRootBinding footerInclude;

    public final LinearLayout tabLayout;

    public final View divider;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final LinearLayout bottomLayout;

    public final TextView titleText;

    public final TextView tabCountText;

    /**
     * Parameter order is not field order: backIcon comes before forwardIcon here, so in
     * ContentListBinding slot 11 becomes backIcon and slot 22 becomes forwardIcon.
     */
    public ScrollableContentBinding(Object bindingComponent, View root, int localFieldCount,
                                       LinearLayout linearLayout, FrameLayout bodyFrame,
                                       ImageView downloadIcon, ImageView backIcon, ImageView forwardIcon, ImageView homeIcon,
                                       ImageView tabsIcon, ImageView moreIcon,
                                       ConstraintRootBinding headerBinding,
                                       SingleRootBinding single,
                                       LinearLayout tabLayout, View divider,
                                       RelativeLayout relativeLayout,
                                       RecyclerView recyclerView,
                                       SwipeRefreshLayout swipeRefreshLayout,
                                       LinearLayout bottomLayout,
                                       TextView titleText, TextView tabCountText,
                                       FrameLayout progressFrame,
                                       ContentLoadingProgressBar progress, FrameLayout webFrame) {

        super(bindingComponent, root, localFieldCount);
        // linearLayout is stored as headerLayout; in ContentListBinding it comes from slot 16.
        this.headerLayout = linearLayout;
        this.bodyFrame = bodyFrame;
        this.downloadIcon = downloadIcon;
        this.forwardIcon = forwardIcon;
        this.backIcon = backIcon;
        this.homeIcon = homeIcon;
        this.tabsIcon = tabsIcon;
        this.moreIcon = moreIcon;
        this.headerInclude = headerBinding;
        this.footerInclude = single;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.tabCountText = tabCountText;
        this.progressFrame = progressFrame;
        this.webFrame = webFrame;
    }
}
