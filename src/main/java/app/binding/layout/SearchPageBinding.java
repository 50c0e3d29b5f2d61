/*
 * Binds a LinearLayout-rooted layout to EditScrollBinding's fields: an EditText, an ImageView, a
 * ScrollView and two TextViews located by id. The public constructor fills a six-slot array
 * through mapBindings, and the second casts slots into the parent's constructor, attaches this
 * binding to the root and schedules a pass; each pass only clears mDirtyFlags because nothing is
 * bound.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchPageBinding extends EditScrollBinding {

    public static final IncludedLayouts INCLUDES = null;
    /**
     * Five ids map to slots 1 to 5; slot 0 is the root, giving the size 6 passed to mapBindings.
     * The ids use the full R class name since R is not imported here.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // view ids and their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(downloader.video.insta.free.videodownload.R.id.jk, 1);

        VIEWS_WITH_IDS.put(downloader.video.insta.free.videodownload.R.id.q0, 2);

        VIEWS_WITH_IDS.put(downloader.video.insta.free.videodownload.R.id.g8, 3);

        VIEWS_WITH_IDS.put(downloader.video.insta.free.videodownload.R.id.uf, 4);

        VIEWS_WITH_IDS.put(downloader.video.insta.free.videodownload.R.id.ux, 5);

    }

    public final LinearLayout mboundView0;

    /**
     * -1 sets every bit, so the binding counts as dirty until executeBindings sets it to 0. Only 0
     * means clean.
     */
    public long mDirtyFlags = -1L;

    public SearchPageBinding(@NonNull DataBindingComponent bindingComponent,
                             @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    public SearchPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in index order: slot 3 goes first as the EditText, then slots 1, 2,
        // 4 and 5, matching EditScrollBinding's parameter list.
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (ImageView) bindings[1]
                , (ScrollView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        this.mboundView0 = (LinearLayout) root;

        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and schedules the first executeBindings pass.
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
