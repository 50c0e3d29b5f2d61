/*
 * A layout binding with no view fields of its own; the constructor only hands its arguments to
 * ViewDataBinding.
 */
package app.binding.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BareItemBinding extends ViewDataBinding {

    public BareItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
