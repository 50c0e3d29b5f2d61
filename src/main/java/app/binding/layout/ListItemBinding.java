package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.text.StringDecoder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import downloader.video.insta.free.videodownload.R;

public final class ListItemBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final LinearLayout actionButton;

    public ListItemBinding(ConstraintLayout rootView, LinearLayout container
            , ImageView gestureView) {

        super();

        this.rootView = rootView;
        this.actionButton = container;

    }

    @Override

    public ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Looks up the required child views and binds them.
     *
     * @param view the root view of the layout.
     * @return A bind containing the view.
     */

    public static ListItemBinding bind(View view) {

        String missingId;

        int id;

        id = R.id.d5;
        LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.d5);
        if (layoutContent != null) {

            id = R.id.k8;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.k8);

            if (imageView != null) {
                return new ListItemBinding((ConstraintLayout) view, layoutContent, imageView);
            }
        }

        // Report the id of the first view that could not be found.
        missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("",
                "").concat(missingId));
    }

}
