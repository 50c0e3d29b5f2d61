/*
 * Concrete data binding for a layout with a LinearLayout root. mapBindings fills an 11-slot array
 * from ten view ids, and the constructor casts each slot and passes it to ListDetailBinding. Slot
 * 1 is wrapped in a RelativeRootBinding when present. A single dirty flag, set by invalidateAll
 * and cleared by executeBindings, is the only binding state; no variables or fields are observed.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import downloader.video.insta.free.videodownload.R;

public class DownloadsBinding extends ListDetailBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {

        sIncludes = null;

        // Maps view ids to their index in the bound views array.
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 10, and no id maps to slot 0. The constructor takes the root view
        // directly as rootLayout.
        sViewsWithIds.put(R.id.l8, 1);
        sViewsWithIds.put(R.id.lf, 2);
        sViewsWithIds.put(R.id.jk, 3);
        sViewsWithIds.put(R.id.jv, 4);
        sViewsWithIds.put(R.id.le, 5);
        sViewsWithIds.put(R.id.k2, 6);
        sViewsWithIds.put(R.id.uq, 7);
        sViewsWithIds.put(R.id.jo, 8);
        sViewsWithIds.put(R.id.jr, 9);
        sViewsWithIds.put(R.id.po, 10);

    }


    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1;

    public DownloadsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public DownloadsBinding(DataBindingComponent bindingComponent, View root, Object[] collections) {
        // Guarding slot 1 matters because RelativeRootBinding.bind throws a NullPointerException
        // naming the missing child when its R.id.k8 child is absent. For example, the view with
        // R.id.po lands in slot 10 and is passed as the RecyclerView.
        super(bindingComponent, root, 0
                , (ImageView) collections[3],
                (ImageView) collections[8],
                (ImageView) collections[9],
                (ImageView) collections[4],
                (ImageView) collections[6],
                (collections[1] != null) ? RelativeRootBinding.bind((View) collections[1]) : null,
                (RelativeLayout) collections[5],
                (RelativeLayout) collections[2],
                (RecyclerView) collections[10],
                (TextView) collections[7]
        );
        this.rootLayout = (LinearLayout) root;
        this.rootLayout.setTag(null);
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
        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {
            // This is true from construction until the first executeBindings, because
            // invalidateAll sets the flag to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, Object object) {

        return true;

    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
