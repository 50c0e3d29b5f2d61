/*
 * Abstract data-binding base that forwards component, root and local field count to
 * ViewDataBinding and exposes the layout's FrameLayout as contentFrame.
 */
package app.binding.layout;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;

    public FrameBinding(Object bindingComponent, View root, int localFieldCount,
                           FrameLayout contentFrame) {

        super(bindingComponent, root, localFieldCount);

        this.contentFrame = contentFrame;

    }
}
