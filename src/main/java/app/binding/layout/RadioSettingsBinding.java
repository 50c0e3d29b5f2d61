/*
 * Binds a LinearLayout-rooted settings layout holding an ImageView, two NumberPickers, two
 * RadioGroups and six AppCompatRadioButtons. These 11 views are found by id, placed in a
 * twelve-slot array and passed, cast, to PickerSettingsBinding. mDirtyFlags is the only mutable
 * state. It is read and written under the instance lock, so invalidateAll on one thread and
 * hasPendingBindings on another see a consistent value.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import downloader.video.insta.free.videodownload.R;

public class RadioSettingsBinding extends PickerSettingsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout root;
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.jk, 1);
        sViewsWithIds.put(R.id.pb, 2);
        sViewsWithIds.put(R.id.pi, 3);
        sViewsWithIds.put(R.id.pj, 4);
        sViewsWithIds.put(R.id.pk, 5);
        sViewsWithIds.put(R.id.od, 6);
        sViewsWithIds.put(R.id.pc, 7);
        sViewsWithIds.put(R.id.pf, 8);
        sViewsWithIds.put(R.id.pg, 9);
        sViewsWithIds.put(R.id.ph, 10);
        sViewsWithIds.put(R.id.oe, 11);
    }

    public RadioSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the highest slot (11) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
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

    public RadioSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are not in slot order. The radio buttons from slots 8, 9 and 10 come before
        // those from slots 3, 4 and 5; for example, R.id.pf in slot 8 is the first
        // AppCompatRadioButton argument.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.NumberPicker) bindings[6], (android.widget.NumberPicker) bindings[11], (android.widget.RadioGroup) bindings[2], (android.widget.RadioGroup) bindings[7], (androidx.appcompat.widget.AppCompatRadioButton) bindings[8], (androidx.appcompat.widget.AppCompatRadioButton) bindings[9], (androidx.appcompat.widget.AppCompatRadioButton) bindings[10], (androidx.appcompat.widget.AppCompatRadioButton) bindings[3], (androidx.appcompat.widget.AppCompatRadioButton) bindings[4], (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]);
        this.root = ((android.widget.LinearLayout) root);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set, and the value is dropped because nothing here reads
        // variables.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever triggers a rebind.
        return false;
    }
}
