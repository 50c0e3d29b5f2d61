package resource;

/** Glide's engine resource under the name the app's resources implement. */
public interface Resource<Z> extends com.bumptech.glide.load.engine.Resource<Z> {
}
