package image

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Glide options the app loads images with. */
object ImageOptions {
    @JvmField
    val defaultStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
