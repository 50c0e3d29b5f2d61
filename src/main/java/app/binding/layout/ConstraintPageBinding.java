/*
 * Binds a layout to ContentBinding's fields, passing the root itself as a ConstraintLayout
 * alongside four views found by id; no variables or expressions exist, so each binding pass only
 * resets the dirty flags. Construction runs mapBindings, distributes the slots, tags the root with
 * this binding and schedules the first pass through invalidateAll.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class ConstraintPageBinding extends ContentBinding {

    public static final IncludedLayouts INCLUDES = null;
    /**
     * Four ids fill slots 1 to 4; mapBindings is asked for 5 slots because slot 0 is the root.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // view ids and their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.tc, 1);

        VIEWS_WITH_IDS.put(R.id.jk, 2);

        VIEWS_WITH_IDS.put(R.id.uz, 3);

        VIEWS_WITH_IDS.put(R.id.i7, 4);

    }

    /**
     * -1 marks every bit dirty until the first executeBindings call sets it to 0.
     */
    public long mDirtyFlags = -1L;

    public ConstraintPageBinding(@NonNull DataBindingComponent bindingComponent,
                                 @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    public ConstraintPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional: slot 4 becomes the FrameLayout parameter, slot 2 the
        // ImageView, the root the ConstraintLayout, slot 1 the RelativeLayout and slot 3 the
        // TextView.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[2]
                , (ConstraintLayout) root
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[3]
        );

        // Clears the view tag before setRootTag stores this binding on root.
        contentFrame.setTag(null);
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
