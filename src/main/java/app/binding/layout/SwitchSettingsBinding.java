/*
 * Binds a LinearLayout-rooted settings layout with 21 id-tagged views: twelve LinearLayouts, one
 * ImageView, three SwitchButtons and five TextViews. mapBindings gathers them into a 22-slot
 * array, and they are passed, cast, to SettingsSwitchBinding. The order of work is fixed:
 * mapBindings fills the slots using sViewsWithIds, then the three-argument constructor casts the
 * slots, tags the root and calls invalidateAll. executeBindings sets no view properties; it only
 * resets mDirtyFlags.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class SwitchSettingsBinding extends SettingsSwitchBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout root;
    /**
     * Nonzero means bindings are pending: -1 before the constructor body runs, 1 after
     * invalidateAll, 0 after executeBindings.
     */
    public long mDirtyFlags = -1;

    static {
        // To add a view, give it the next slot (22), raise the array size in the public
        // constructor to 23, and cast the new slot in the three-argument constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.jk, 1);
        sViewsWithIds.put(R.id.tz, 2);
        sViewsWithIds.put(R.id.s2, 3);
        sViewsWithIds.put(R.id.s1, 4);
        sViewsWithIds.put(R.id.ct, 5);
        sViewsWithIds.put(R.id.dd, 6);
        sViewsWithIds.put(R.id.up, 7);
        sViewsWithIds.put(R.id.l3, 8);
        sViewsWithIds.put(R.id.cr, 9);
        sViewsWithIds.put(R.id.tr, 10);
        sViewsWithIds.put(R.id.d7, 11);
        sViewsWithIds.put(R.id.u8, 12);
        sViewsWithIds.put(R.id.cm, 13);
        sViewsWithIds.put(R.id.s0, 14);
        sViewsWithIds.put(R.id.db, 15);
        sViewsWithIds.put(R.id.d0, 16);
        sViewsWithIds.put(R.id.de, 17);
        sViewsWithIds.put(R.id.da, 18);
        sViewsWithIds.put(R.id.di, 19);
        sViewsWithIds.put(R.id.v4, 20);
        sViewsWithIds.put(R.id.cs, 21);
    }

    public SwitchSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 22 is one more than the highest slot (21).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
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

    public SwitchSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order. The first argument is slot 13 (R.id.cm), and the
        // three SwitchButtons come from slots 14, 4 and 3, so a slot number cannot be read from an
        // argument's position.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[21], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[16], (android.widget.LinearLayout) bindings[11], (android.widget.LinearLayout) bindings[18], (android.widget.LinearLayout) bindings[15], (android.widget.LinearLayout) bindings[6], (android.widget.LinearLayout) bindings[17], (android.widget.LinearLayout) bindings[19], (android.widget.ImageView) bindings[1], (android.widget.LinearLayout) bindings[8], (com.kyleduo.switchbutton.SwitchButton) bindings[14], (com.kyleduo.switchbutton.SwitchButton) bindings[4], (com.kyleduo.switchbutton.SwitchButton) bindings[3], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[20]);
        this.root = ((android.widget.LinearLayout) root);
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
