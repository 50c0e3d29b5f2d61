/*
 * Binds a ConstraintLayout-rooted layout to VideoPlayerBinding's fields: mapBindings finds an
 * ImageView and a NormalGsyPlayer by id, the second constructor passes them on, and invalidateAll
 * schedules a pass. With no variables or observed fields, that pass only sets mDirtyFlags to 0.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynero.download.wedgit.player.NormalGsyPlayer;

import downloader.video.insta.free.videodownload.R;

public class NormalPlayerBinding extends VideoPlayerBinding {

    public static final IncludedLayouts INCLUDES = null;
    /**
     * Two ids fill slots 1 and 2, so with the root in slot 0 mapBindings is asked for 3 slots.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // view ids and their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.vl, 1);

        VIEWS_WITH_IDS.put(R.id.kr, 2);

    }

    public final ConstraintLayout mboundView0;

    /**
     * -1 marks every bit dirty until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public NormalPlayerBinding(@NonNull DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    public NormalPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes in the ImageView parameter and slot 1 in the NormalGsyPlayer parameter,
        // matching VideoPlayerBinding's order rather than slot order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (NormalGsyPlayer) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) root;

        // Clears the root's layout tag so setRootTag can store this binding on it instead.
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
