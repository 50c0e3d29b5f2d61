/*
 * Declares the views a subclass must supply as final fields: an image, a frame and two nested
 * bindings for included layouts. The nested bindings are @Nullable because a subclass passes null
 * when an included layout is not found in the inflated tree.
 */
package app.binding.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageSwitchBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @Nullable
    public final ConstraintRootBinding content;
    @Nullable
    public final SingleRootBinding action;
    @NonNull
    public final FrameLayout frame;

    public ImageSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, ConstraintRootBinding content, SingleRootBinding action, RelativeLayout layout, FrameLayout frame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.content = content;
        this.action = action;
        this.frame = frame;
    }
}
