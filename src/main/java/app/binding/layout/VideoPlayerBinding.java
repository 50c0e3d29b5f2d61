/*
 * Abstract data-binding base exposing a cover ImageView and a NormalGsyPlayer video view. The
 * constructor forwards component, root and local field count to ViewDataBinding.
 */
package app.binding.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.cynero.download.wedgit.player.NormalGsyPlayer;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    public final ImageView coverImage;

    public final NormalGsyPlayer videoPlayer;

    public VideoPlayerBinding(Object bindingComponent, View root, int localFieldCount, ImageView coverImage, NormalGsyPlayer videoPlayer) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.videoPlayer = videoPlayer;
    }
}
