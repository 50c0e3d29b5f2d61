/*
 * Binds a ConstraintLayout-rooted layout. Eight id-tagged child views are gathered by mapBindings
 * into a nine-slot array and passed, cast, to the FloatPlayerBinding superclass, one of them as a
 * FloatGsyPlayer. There are no variables or observed fields, so the binding work is only
 * dirty-flag bookkeeping under the instance lock.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class PlayerBinding extends FloatPlayerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout root;
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.i2, 1);
        sViewsWithIds.put(R.id.l5, 2);
        sViewsWithIds.put(R.id.co, 3);
        sViewsWithIds.put(R.id.ke, 4);
        sViewsWithIds.put(R.id.cu, 5);
        sViewsWithIds.put(R.id.kf, 6);
        sViewsWithIds.put(R.id.kg, 7);
        sViewsWithIds.put(R.id.c3, 8);
    }

    public PlayerBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: indices 1 to 8 from sViewsWithIds plus slot 0, which the map never uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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

    public PlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass signature, not slot order. R.id.c3 maps to slot 8 and
        // comes first as the player, while R.id.i2 in slot 1 is passed fourth as a FrameLayout.
        super(bindingComponent, root, 0, (com.cynero.download.wedgit.player.FloatGsyPlayer) bindings[8], (android.widget.FrameLayout) bindings[3], (android.widget.RelativeLayout) bindings[5], (android.widget.FrameLayout) bindings[1], (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7], (android.widget.LinearLayout) bindings[2]);
        this.root = ((androidx.constraintlayout.widget.ConstraintLayout) root);
        this.root.setTag(null);
        setRootTag(root);
        // Called last, after every field and the root tag are set. It marks the new binding dirty
        // and requests its first rebind, so hasPendingBindings returns true until executeBindings
        // runs.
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
