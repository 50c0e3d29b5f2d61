package multitransform

/** Glide's MultiTransformation under the name the image helpers use. */
typealias MultiTransformation<T> = com.bumptech.glide.load.MultiTransformation<T>
