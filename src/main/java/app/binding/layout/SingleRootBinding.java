package app.binding.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.text.StringDecoder;
import androidx.viewbinding.ViewBinding;

public final class SingleRootBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public SingleRootBinding(ConstraintLayout rootView) {

        super();

        this.rootView = rootView;
    }

    @Override

    public ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Binds the given root view.
     *
     * @param containerView the root view of the layout.
     * @return A bind containing the view.
     */

    public static SingleRootBinding bind(View containerView) {

        if (containerView == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }

        return new SingleRootBinding((ConstraintLayout) containerView);
    }

}
