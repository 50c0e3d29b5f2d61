/*
 * A hand-written ViewDataBinding for a layout with no bound views or expressions. setVariable
 * stores only the viewModel variable and returns whether the id matched. executeBindings has
 * nothing to apply, and hasPendingBindings always answers false. The constructor tags the root
 * view and requests one rebind through invalidateAll.
 */
package basebinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynero.base.BR;

/** Binding of com.cynero.base's layout_view_model: no views, one variable (viewModel). */
public class LayoutViewModelBinding extends ViewDataBinding {
    public Object mViewModel;

    public LayoutViewModelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            mViewModel = variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
