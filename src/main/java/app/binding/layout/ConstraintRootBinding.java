package app.binding.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.text.StringDecoder;
import androidx.viewbinding.ViewBinding;

/**

 * Binding for a layout whose root view is a {@link ConstraintLayout}.

 */

public final class ConstraintRootBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ConstraintLayout layout;

    public ConstraintRootBinding(ConstraintLayout rootView, ConstraintLayout container) {

        super();

        this.rootView = rootView;

        this.layout = container;
    }

    @Override

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**

     * Binds the given root view, which also serves as the content layout.

     * @param containerView the root view of the layout.

     * @return A bind containing the view.

     */

    public static ConstraintRootBinding bind(View containerView) {

        if (containerView == null) {
            throw new NullPointerException(StringDecoder.decode("", ""));
        }

        return new ConstraintRootBinding((ConstraintLayout) containerView, (ConstraintLayout) containerView);
    }
}
