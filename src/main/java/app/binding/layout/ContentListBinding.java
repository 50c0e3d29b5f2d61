/*
 * Concrete data binding for a layout with a FrameLayout root. It maps the layout's views into a
 * 23-slot array and hands them to ScrollableContentBinding by slot. Construction runs mapBindings,
 * casts each slot to its view type, wraps slots 2 and 3 in their own view bindings, then calls
 * invalidateAll so a rebind is requested at once. The binding declares no variables and observes
 * no fields, so its only state is one dirty flag, which executeBindings clears.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import downloader.video.insta.free.videodownload.R;

public class ContentListBinding extends ScrollableContentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps view ids to their index in the bound views array.
        sViewsWithIds = new SparseIntArray();
        // Slots start at 2, so no id here maps to slots 0 or 1. The constructor reads slot 1 as
        // frameBottom and takes the root view directly as frameTop.
        sViewsWithIds.put(R.id.lc, 2);
        sViewsWithIds.put(R.id.la, 3);
        sViewsWithIds.put(R.id.tc, 4);
        sViewsWithIds.put(R.id.ks, 5);
        sViewsWithIds.put(R.id.k7, 6);
        sViewsWithIds.put(R.id.uv, 7);
        sViewsWithIds.put(R.id.kq, 8);
        sViewsWithIds.put(R.id.kl, 9);
        sViewsWithIds.put(R.id.u7, 10);
        sViewsWithIds.put(R.id.kd, 11);
        sViewsWithIds.put(R.id.pv, 12);
        sViewsWithIds.put(R.id.ly, 13);
        sViewsWithIds.put(R.id.q6, 14);
        sViewsWithIds.put(R.id.pl, 15);
        sViewsWithIds.put(R.id.d5, 16);
        sViewsWithIds.put(R.id.w1, 17);
        sViewsWithIds.put(R.id.s3, 18);
        sViewsWithIds.put(R.id.w2, 19);
        sViewsWithIds.put(R.id.w3, 20);
        sViewsWithIds.put(R.id.d9, 21);
        sViewsWithIds.put(R.id.kf, 22);
    }

    public final FrameLayout frameTop;

    public final FrameLayout frameBottom;

    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 1; any
     * nonzero value means bindings are pending.
     */
    public long mDirtyFlags = -1;

    public ContentListBinding(DataBindingComponent bindingComponent, View root) {

        // 23 is the slot count, one more than the highest index, 22, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));

    }

    public ContentListBinding(DataBindingComponent bindingComponent, View root, Object[] collections) {
        // Slot order differs from parameter order: for example, slot 16 is the first view argument
        // and slot 21 the second. Slots 3 and 2 are wrapped only when present, because
        // ConstraintRootBinding.bind and SingleRootBinding.bind throw on a null view.
        super(bindingComponent, root, 0,
                (LinearLayout) collections[16],
                (FrameLayout) collections[21],
                (ImageView) collections[6],
                (ImageView) collections[11],
                (ImageView) collections[22],
                (ImageView) collections[9],
                (ImageView) collections[8],
                (ImageView) collections[5],
                (collections[3] != null) ? ConstraintRootBinding.bind((View) collections[3]) : null,
                (collections[2] != null) ? SingleRootBinding.bind((View) collections[2]) : null,
                (LinearLayout) collections[13],
                (View) collections[15],
                (RelativeLayout) collections[12],
                (RecyclerView) collections[14],
                (SwipeRefreshLayout) collections[18],
                (LinearLayout) collections[4],
                (TextView) collections[10],
                (TextView) collections[7],
                (FrameLayout) collections[17],
                (ContentLoadingProgressBar) collections[19],
                (FrameLayout) collections[20]
        );
        this.frameTop = (FrameLayout) root;
        this.frameTop.setTag(null);
        this.frameBottom = (FrameLayout) collections[1];
        this.frameBottom.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // InvalidateAll
        invalidateAll();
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
            mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, Object object) {
        // No variables are declared, so every id is accepted and nothing is stored.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
