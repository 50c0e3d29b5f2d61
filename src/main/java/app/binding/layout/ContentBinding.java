/*
 * Abstract data-binding base for a layout whose content area is a ConstraintLayout. The
 * constructor receives the layout's bound views, forwards the component, root and local field
 * count to ViewDataBinding, and exposes the content frame as a public field.
 */
package app.binding.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {

    public final ConstraintLayout contentFrame;

    public ContentBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout headerLayout,
                             ImageView imageView,
                             ConstraintLayout contentFrame,
                             RelativeLayout bottomLayout,
                             TextView titleText) {

        super(bindingComponent, root, localFieldCount);

        this.contentFrame = contentFrame;

    }

}
