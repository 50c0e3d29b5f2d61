/*
 * View binding for a RelativeLayout root that requires one child with id R.id.k8. bind looks the
 * child up and builds the binding only when it exists.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.text.StringDecoder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import downloader.video.insta.free.videodownload.R;

public final class RelativeRootBinding implements ViewBinding {

    public final RelativeLayout rootLayout;


    public RelativeRootBinding(RelativeLayout root, ImageView imageView) {

        this.rootLayout = root;

    }

    @Override

    public RelativeLayout getRoot() {
        return this.rootLayout;
    }


    /**
     *

     * @param view the root view of the layout.

     * @return A View Bound.

     */

    public static RelativeRootBinding bind(View view) {

        String missingId;


        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.k8);
        if (imageView == null) {

            // The error message is built from the missing id's resource name, so a layout without
            // that child fails at bind time instead of returning a binding.
            missingId = view.getResources().getResourceName(R.id.k8);
            throw new NullPointerException(StringDecoder.decode("",
                    "").concat(missingId));

        }

        return new RelativeRootBinding((RelativeLayout) view, imageView);

    }
}
