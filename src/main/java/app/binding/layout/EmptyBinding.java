/*
 * Binds a layout whose root is a ConstraintLayout and which has no id-mapped child views and no
 * variables. The public constructor collects bindings. The three-argument constructor tags the
 * root and calls invalidateAll. mDirtyFlags, read and written under the instance lock, records
 * whether executeBindings still has to run.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmptyBinding extends BareBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final ConstraintLayout root;
    /**
     * Any nonzero value means a rebind is pending: -1 right after construction starts, 1 after
     * invalidateAll, 0 after executeBindings.
     */
    public long mDirtyFlags = -1;

    public EmptyBinding(DataBindingComponent bindingComponent, View root) {
        // With a null id map, only one slot is requested, so no child views are collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public EmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.root = ((androidx.constraintlayout.widget.ConstraintLayout) root);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
