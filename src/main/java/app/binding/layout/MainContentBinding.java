/*
 * Binds a FrameLayout root that holds two included layouts, creating a child binding for each and
 * passing both to ContentFrameBinding, which exposes them as toolbar and footer. Construction maps
 * three slots, fills slots 1 and 2 with ContentListBinding and ListBinding if mapBindings left
 * them empty, then registers both children as contained bindings. Every lifecycle step
 * (invalidate, execute, pending check, lifecycle owner) is forwarded to both children. As a
 * result, the parent reports pending work while either child has some.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.text.StringDecoder;
import downloader.video.insta.free.videodownload.R;

public class MainContentBinding extends ContentFrameBinding {

    public static final IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {

        // Two included layouts at indexes 1 and 2 of the root.
        sIncludes = new IncludedLayouts(3);
        // This is the include entry for slot 0, the root. It lists two include names, their target
        // slots 1 and 2, and their layouts R.layout.bd and R.layout.bc, in matching order.
        sIncludes.setIncludes(0, new String[]{StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        }, new int[]{1, 2}, new int[]{R.layout.bd, R.layout.bc});


        sViewsWithIds = null;

    }

    public long mDirtyFlags = -1;

    public MainContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, bindIncludes(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)));
    }

    /**
     * The include names and layout tags are hidden strings (""), so mapBindings can't tell the included
     * roots apart: bind them by their place in the root (bd first, then bc), as sIncludes lists them.
     */
    private static Object[] bindIncludes(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        // A slot that mapBindings already filled with a binding is left as is.
        if (!(bindings[1] instanceof ViewDataBinding)) bindings[1] = new ContentListBinding(bindingComponent, group.getChildAt(0));
        if (!(bindings[2] instanceof ViewDataBinding)) bindings[2] = new ListBinding(bindingComponent, group.getChildAt(1));
        return bindings;
    }


    public MainContentBinding(DataBindingComponent bindingComponent, View root, Object[] collections) {
        // 2 is the local field count. Slot 2 is cast to ListEditBinding and slot 1 to
        // ScrollableContentBinding, so the bindings in those slots must have these types.
        super(bindingComponent, root, 2
                , (FrameLayout) root
                , (ListEditBinding) collections[2]
                , (ScrollableContentBinding) collections[1]
        );
        this.container.setTag(null);

        // Container for binding
        setContainedBinding(this.toolbar);
        setContainedBinding(this.footer);
        setRootTag(root);
        // InvalidateAll
        invalidateAll();
    }

    @Override

    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

        ViewDataBinding.executeBindingsOn(footer);
        ViewDataBinding.executeBindingsOn(toolbar);

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {
            // Sets the flag to 4 (bit 2). hasPendingBindings only tests for nonzero, and
            // executeBindings resets it to 0.
            mDirtyFlags = 1L << 2;
        }

        // Both children must be non-null here, which is why bindIncludes fills slots 1 and 2
        // before the constructor runs.
        footer.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        if (footer.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, Object object) {

        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {

        super.setLifecycleOwner(lifecycleOwner);

        footer.setLifecycleOwner(lifecycleOwner);

        toolbar.setLifecycleOwner(lifecycleOwner);

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
