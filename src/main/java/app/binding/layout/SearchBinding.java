/*
 * Binds a LinearLayout-rooted search layout. Six id-tagged views go into a seven-slot array. The
 * view in slot 1 is wrapped in an ImageRootBinding before the ClearSearchBinding superclass
 * receives it, together with a ClearEditText, two ImageViews, a LinearLayout and a
 * SwipeRecyclerView.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class SearchBinding extends ClearSearchBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout root;
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.l_, 1);
        sViewsWithIds.put(R.id.jk, 2);
        sViewsWithIds.put(R.id.jr, 3);
        sViewsWithIds.put(R.id.l6, 4);
        sViewsWithIds.put(R.id.fv, 5);
        sViewsWithIds.put(R.id.po, 6);
    }

    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: map values 1 to 6 plus slot 0, which the map does not use.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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

    public SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (R.id.l_) is wrapped only when present, and a null slot passes null. If the view
        // is present but has no child R.id.k8, ImageRootBinding.bind throws and construction
        // fails.
        super(bindingComponent, root, 0, (com.cynero.download.wedgit.ClearEditText) bindings[5], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[4], (bindings[1] != null) ? ImageRootBinding.bind((android.view.View) bindings[1]) : null, (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[6]);
        this.root = ((android.widget.LinearLayout) root);
        this.root.setTag(null);
        setRootTag(root);
        // Runs after the root tag is set, so the scheduled rebind finds a finished binding.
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
