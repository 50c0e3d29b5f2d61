/*
 * Exposes a layout's FrameLayout container and two nested bindings as final fields that a concrete
 * subclass fills through the constructor; holding the nested bindings lets callers reach views
 * inside the included layouts.
 */
package app.binding.layout;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentFrameBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ListEditBinding toolbar;
    @NonNull
    public final ScrollableContentBinding footer;

    public ContentFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, ListEditBinding toolbar, ScrollableContentBinding footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
        this.footer = footer;
    }
}
