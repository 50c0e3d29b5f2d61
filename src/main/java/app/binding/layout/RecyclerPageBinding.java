/*
 * Holds a list page's views as final fields: icon views, top and bottom bars, a RecyclerView, a
 * title and a nested binding, all filled once by a subclass constructor in a fixed parameter
 * order.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView selectAllIcon;
    @NonNull
    public final ImageView deleteIcon;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final ImageView cancelIcon;
    @NonNull
    public final ListItemBinding emptyState;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleView;

    /**
     * The nested binding arrives as overlay and is stored as emptyState, so callers reach it only
     * by the field name. Every argument is positional: a subclass that swapped two ImageView
     * arguments would still compile but wire the wrong icons.
     */
    public RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView selectAllIcon, ImageView deleteIcon, ImageView editIcon, ImageView cancelIcon, ListItemBinding overlay, RelativeLayout topBar, RelativeLayout bottomBar, RecyclerView recyclerView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectAllIcon = selectAllIcon;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.cancelIcon = cancelIcon;
        this.emptyState = overlay;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
