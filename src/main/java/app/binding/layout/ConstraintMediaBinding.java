/*
 * Binds a ConstraintLayout-rooted layout to ImageSwitchBinding's fields and carries no variables
 * or expressions. The public constructor has mapBindings walk the view tree into a six-slot array,
 * the second constructor casts slots into the parent's fields and wraps two included layouts in
 * their own bindings, and invalidateAll then schedules a pass. That pass only resets mDirtyFlags,
 * which hasPendingBindings reads.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class ConstraintMediaBinding extends ImageSwitchBinding {

    public static final IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so ids
     * start at 1 and the array size is the highest slot plus one (5 + 1 = 6).
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // view ids and their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.lc, 1);

        VIEWS_WITH_IDS.put(R.id.la, 2);

        VIEWS_WITH_IDS.put(R.id.tc, 3);

        VIEWS_WITH_IDS.put(R.id.jk, 4);

        VIEWS_WITH_IDS.put(R.id.w3, 5);

    }

    public final ConstraintLayout mboundView0;

    /**
     * -1 marks every bit dirty until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public ConstraintMediaBinding(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    public ConstraintMediaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , bindings[2] != null ? ConstraintRootBinding.bind((View) bindings[2]) : null
                , bindings[1] != null ? SingleRootBinding.bind((View) bindings[1]) : null
                , (RelativeLayout) bindings[3]
                , (FrameLayout) bindings[5]
        );
        this.mboundView0 = (ConstraintLayout) root;

        // Clears the layout tag on the root so setRootTag can store this binding there, where
        // DataBindingUtil.getBinding looks it up.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // clears the dirty flags; there is nothing to bind
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }

    }

    // marks everything dirty and asks for a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }

        requestRebind();

    }

    /**
     * Any non-zero value counts as pending: -1 from the field initialiser and 1 from invalidateAll
     * both report true until executeBindings writes 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }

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
