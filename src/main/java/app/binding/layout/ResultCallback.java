package app.binding.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ResultCallback extends ViewDataBinding {

    public ResultCallback(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
