/*
 * Holds references to the views of a list screen: back, select-all, delete, edit and cancel icons,
 * a title, header and content layouts, a RecyclerView of items and a nested binding named toolbar.
 * The constructor hands the component, root and local field count to ViewDataBinding, then stores
 * each argument in its field by position.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListDetailBinding extends ViewDataBinding {

    public final ImageView backIcon;
    public final ImageView selectAllIcon;
    public final ImageView deleteIcon;
    public final ImageView editIcon;
    public final ImageView cancelIcon;
    /**
     * A binding object rather than a view, so its views are reached through its own fields.
     */
    public final RelativeRootBinding toolbar;
    public final RelativeLayout contentLayout;
    public final RelativeLayout headerLayout;
    public final RecyclerView itemList;
    public final TextView titleText;

    /**
     * The five ImageView and two RelativeLayout arguments are told apart only by position;
     * swapping deleteIcon and editIcon at the call compiles and crosses the two fields.
     */
    public ListDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backIcon, ImageView selectAllIcon, ImageView deleteIcon, ImageView editIcon, ImageView cancelIcon, RelativeRootBinding toolbar, RelativeLayout contentLayout, RelativeLayout headerLayout, RecyclerView itemList, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.selectAllIcon = selectAllIcon;
        this.deleteIcon = deleteIcon;
        this.editIcon = editIcon;
        this.cancelIcon = cancelIcon;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.itemList = itemList;
        this.titleText = titleText;
    }
}
