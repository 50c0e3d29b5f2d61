/*
 * Binds a layout whose root is a FrameLayout and which declares no variables or observed fields,
 * keeping one dirty bit under this object's lock. The field initializer sets every bit,
 * invalidateAll in the constructor lowers it to 0x1, and executeBindings drops it to 0, which is
 * when hasPendingBindings turns false.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameItemBinding extends FrameBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public FrameItemBinding(DataBindingComponent bindingComponent, View mRoot) {
        this(bindingComponent, mRoot, mapBindings(bindingComponent, mRoot, 1, sIncludes, sViewsWithIds));
    }
    public FrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root itself is passed up as the FrameLayout view, so a root of another type fails
        // this cast with ClassCastException.
        super(bindingComponent, root, 0
                , (FrameLayout) root
        );
        // contentFrame is declared in FrameBinding; its tag is cleared before setRootTag stores
        // this binding on the root.
        this.contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
