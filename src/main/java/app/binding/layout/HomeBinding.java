/*
 * Connects a LinearLayout-rooted page to RecyclerPageBinding's fields: mapBindings fills an
 * eleven-slot array, and the second constructor hands slots to the parent in its parameter order
 * while keeping the root and a FrameLayout for itself. No variables or observed fields exist, so a
 * binding pass only resets mDirtyFlags, and hasPendingBindings reports whether that pass is still
 * due.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import downloader.video.insta.free.videodownload.R;

public class HomeBinding extends RecyclerPageBinding {

    public static final IncludedLayouts INCLUDES = null;
    /**
     * Nine ids map to slots 2 to 10; slot 0 is the root and slot 1 has no id entry, so the array
     * size passed to mapBindings is 11.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // view ids and their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.l9, 2);

        VIEWS_WITH_IDS.put(R.id.lf, 3);

        VIEWS_WITH_IDS.put(R.id.jv, 4);

        VIEWS_WITH_IDS.put(R.id.le, 5);

        VIEWS_WITH_IDS.put(R.id.k2, 6);

        VIEWS_WITH_IDS.put(R.id.uq, 7);

        VIEWS_WITH_IDS.put(R.id.jo, 8);

        VIEWS_WITH_IDS.put(R.id.jr, 9);

        VIEWS_WITH_IDS.put(R.id.po, 10);

    }

    public final LinearLayout mboundView0;

    public final FrameLayout mboundView1;

    /**
     * -1 marks every bit dirty until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public HomeBinding(@NonNull DataBindingComponent bindingComponent,
                       @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    public HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows RecyclerPageBinding's parameters, e.g. slot 8 becomes selectAllIcon, slot
        // 10 recyclerView and slot 7 titleView; slot 2 is an included layout bound through
        // ListItemBinding only when present.
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , bindings[2] != null ? ListItemBinding.bind((View) bindings[2]) : null
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[3]
                , (RecyclerView) bindings[10]
                , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) root;

        this.mboundView0.setTag(null);
        // Slot 1 is absent from VIEWS_WITH_IDS, so mapBindings fills it from the view's binding
        // tag, which the next line then clears.
        this.mboundView1 = (FrameLayout) bindings[1];

        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and schedules the first executeBindings pass once every field is
        // assigned.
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

    /**
     * _localFieldCount is 0, so nothing is observed; returning false means no field change ever
     * marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
