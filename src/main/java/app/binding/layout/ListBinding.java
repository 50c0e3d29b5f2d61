/*
 * Binds a FrameLayout-rooted layout whose 17 id-tagged child views are collected into an indexed
 * array and passed to the ListEditBinding superclass, each cast to its widget type. sViewsWithIds
 * decides which slot each view lands in, and the three-argument constructor reads those slots by
 * index, so the two must change together. No variables are observed: executeBindings only clears
 * mDirtyFlags, while invalidateAll marks it dirty and schedules a rebind.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class ListBinding extends ListEditBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final FrameLayout rootFrame;
    public long mDirtyFlags = -1;

    static {
        // Keys are view ids and values are slots in the array that mapBindings fills. Slots run
        // from 1 to 17; the map never uses slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tc, 1);
        sViewsWithIds.put(R.id.g9, 2);
        sViewsWithIds.put(R.id.js, 3);
        sViewsWithIds.put(R.id.ld, 4);
        sViewsWithIds.put(R.id.j9, 5);
        sViewsWithIds.put(R.id.u6, 6);
        sViewsWithIds.put(R.id.u5, 7);
        sViewsWithIds.put(R.id.j_, 8);
        sViewsWithIds.put(R.id.j7, 9);
        sViewsWithIds.put(R.id.j8, 10);
        sViewsWithIds.put(R.id.l7, 11);
        sViewsWithIds.put(R.id.tv, 12);
        sViewsWithIds.put(R.id.lb, 13);
        sViewsWithIds.put(R.id.q5, 14);
        sViewsWithIds.put(R.id.l4, 15);
        sViewsWithIds.put(R.id.q4, 16);
        sViewsWithIds.put(R.id.g2, 17);
    }

    public ListBinding(DataBindingComponent bindingComponent, View root) {
        // 18 is the array size, one more than the highest slot (17).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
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

    public ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is a slot cast to its widget type. For example, the view with id R.id.g9
        // is mapped to slot 2 and arrives here as the EditText, and R.id.g2 in slot 17 becomes the
        // first View argument. A view missing from the layout leaves its slot null, and the cast
        // passes that null on.
        super(bindingComponent, root, 0, (android.view.View) bindings[17], (android.widget.EditText) bindings[2], (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[3], (android.widget.FrameLayout) bindings[15], (android.widget.LinearLayout) bindings[11], (android.widget.FrameLayout) bindings[13], (android.widget.LinearLayout) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[16], (androidx.recyclerview.widget.RecyclerView) bindings[14], (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6]);
        this.rootFrame = ((android.widget.FrameLayout) root);
        this.rootFrame.setTag(null);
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
