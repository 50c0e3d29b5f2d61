/*
 * Gives code direct access to a floating player's views as public final fields, so nothing is
 * looked up by id. A generated subclass supplies the views. The constructor hands the binding
 * component, root view and local field count to ViewDataBinding, then keeps the player, container,
 * overlay and the play, pause and close icons. It makes no checks, so each field holds exactly the
 * view the subclass passed in that position.
 */
package app.binding.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.cynero.download.wedgit.player.FloatGsyPlayer;

/**
 * Base binding for a floating player with a container, an overlay and play, pause and close icons.
 */
public abstract class FloatPlayerBinding extends ViewDataBinding {
    @NonNull
    public final FloatGsyPlayer player;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RelativeLayout overlay;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView pauseIcon;
    @NonNull
    public final ImageView closeIcon;

    /**
     * Fields are assigned from the parameters by name. Callers must keep the exact order of the
     * ten arguments, because several share a type.
     */
    public FloatPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatGsyPlayer player, FrameLayout container, RelativeLayout overlay, FrameLayout layoutFrame, ImageView playIcon, ImageView pauseIcon, ImageView closeIcon, LinearLayout layoutLinear) {
        super(_bindingComponent, _root, _localFieldCount);
        this.player = player;
        this.container = container;
        this.overlay = overlay;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.closeIcon = closeIcon;
    }
}
