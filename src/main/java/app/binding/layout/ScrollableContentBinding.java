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

    public final FrameLayout emptyFrame;

    public final LinearLayout headerLayout;

    public final FrameLayout bodyFrame;

    public final ImageView coverImage;

    public final ImageView thumbImage;

    public final ImageView shareImage;

    public final ImageView saveImage;

    public final ImageView playImage;

    public final ImageView closeImage;

    public final ConstraintRootBinding headerInclude;

    public final SingleRootBinding footerInclude;

    public final LinearLayout tabLayout;

    public final View divider;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final LinearLayout bottomLayout;

    public final TextView titleText;

    public final TextView subTitleText;

    public ScrollableContentBinding(Object bindingComponent, View root, int localFieldCount,
                                       LinearLayout linearLayout, FrameLayout bodyFrame,
                                       ImageView imageView, ImageView playImage, ImageView saveImage, ImageView shareImage,
                                       ImageView thumbImage, ImageView closeImage,
                                       ConstraintRootBinding headerBinding,
                                       SingleRootBinding single,
                                       LinearLayout tabLayout, View divider,
                                       RelativeLayout relativeLayout,
                                       RecyclerView recyclerView,
                                       SwipeRefreshLayout swipeRefreshLayout,
                                       LinearLayout bottomLayout,
                                       TextView titleText, TextView subTitleText,
                                       FrameLayout progressFrame,
                                       ContentLoadingProgressBar progress, FrameLayout emptyFrame) {

        super(bindingComponent, root, localFieldCount);
        this.headerLayout = linearLayout;
        this.bodyFrame = bodyFrame;
        this.coverImage = imageView;
        this.thumbImage = saveImage;
        this.shareImage = playImage;
        this.saveImage = shareImage;
        this.playImage = thumbImage;
        this.closeImage = closeImage;
        this.headerInclude = headerBinding;
        this.footerInclude = single;
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.progressFrame = progressFrame;
        this.emptyFrame = emptyFrame;
    }
}
