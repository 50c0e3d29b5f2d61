package bitmaptransform

/** Glide's bitmap transformations under the names the image helpers use. */
typealias CenterCropTransform = com.bumptech.glide.load.resource.bitmap.CenterCrop

typealias CircleCropTransform = com.bumptech.glide.load.resource.bitmap.CircleCrop
