/*
 * Exposes a layout's views as final typed fields so callers reach them without lookups; a concrete
 * subclass finds the views and hands them to the constructor, which stores each once. The header
 * is itself a nested binding, not a plain view.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.cynero.download.wedgit.ClearEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class ClearSearchBinding extends ViewDataBinding {
    @NonNull
    public final ClearEditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageRootBinding header;
    @NonNull
    public final SwipeRecyclerView list;

    /**
     * Hands component, root and observed-field count to ViewDataBinding before storing the views;
     * arguments are positional, so a subclass must pass them in exactly this order.
     */
    public ClearSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditText searchInput, ImageView clearButton, ImageView icon, LinearLayout container, ImageRootBinding header, SwipeRecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.icon = icon;
        this.container = container;
        this.header = header;
        this.list = list;
    }
}
