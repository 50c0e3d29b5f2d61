/*
 * Wraps a RelativeLayout root for view binding. bind looks up the child with id R.id.k8 as an
 * ImageView and fails fast if it is absent; otherwise it builds the wrapper around the root.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import downloader.video.insta.free.videodownload.R;

import app.text.StringDecoder;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageRootBinding implements ViewBinding {

    public final RelativeLayout root;

    public ImageRootBinding(RelativeLayout root, ImageView retry) {
        this.root = root;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ImageRootBinding bind(View root) {
        ImageView retry = (ImageView) ViewBindings.findChildViewById(root, R.id.k8);
        if (retry == null) {
            // The missing id's resource name is appended to a decoded prefix, so the exception
            // names the view that was not found.
            String missingId = root.getResources().getResourceName(R.id.k8);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        return new ImageRootBinding((RelativeLayout) root, retry);
    }

}
