/*
 * Binds a RelativeLayout-rooted page holding a ViewPager2 to TabPagerBinding's fields. The public
 * constructor has mapBindings locate twelve views by id into a thirteen-slot array; the second
 * constructor casts them, in the parent's parameter order, alongside the root itself. Nothing is
 * bound, so executeBindings only resets mDirtyFlags, and hasPendingBindings stays true from
 * construction until that first pass.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import downloader.video.insta.free.videodownload.R;

public class ViewPagerBinding extends TabPagerBinding {

    public static final IncludedLayouts INCLUDES = null;
    /**
     * Twelve ids fill slots 1 to 12; with the root at slot 0 this gives the size 13 used by
     * mapBindings, and adding an id means raising both.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // view ids and their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.pv, 1);

        VIEWS_WITH_IDS.put(R.id.vr, 2);

        VIEWS_WITH_IDS.put(R.id.m0, 3);

        VIEWS_WITH_IDS.put(R.id.jk, 4);

        VIEWS_WITH_IDS.put(R.id.uz, 5);

        VIEWS_WITH_IDS.put(R.id.lw, 6);

        VIEWS_WITH_IDS.put(R.id.lz, 7);

        VIEWS_WITH_IDS.put(R.id.kn, 8);

        VIEWS_WITH_IDS.put(R.id.us, 9);

        VIEWS_WITH_IDS.put(R.id.lv, 10);

        VIEWS_WITH_IDS.put(R.id.jr, 11);

        VIEWS_WITH_IDS.put(R.id.tw, 12);

    }

    /**
     * -1 sets every bit, so the binding counts as dirty until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public ViewPagerBinding(@NonNull DataBindingComponent bindingComponent,
                            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    public ViewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows TabPagerBinding's parameters, not slot numbers: e.g. slot 4 is the first
        // ImageView, the root is passed as the second RelativeLayout, and slot 2 is cast to
        // ViewPager2.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[11]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[3]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) root
                , (TextView) bindings[12]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (ViewPager2) bindings[2]
        );

        // Clears rootLayout's view tag before setRootTag attaches this binding to root.
        rootLayout.setTag(null);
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
            // 1 is enough because hasPendingBindings only checks for non-zero.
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
