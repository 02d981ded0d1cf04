package app.feedback

import com.bumptech.glide.RequestBuilder

// The photo grid loads its thumbnails through these short names of Glide's request builder.

/** Loads [model]. */
internal fun <T> RequestBuilder<T>.C(model: Any?): RequestBuilder<T> = load(model)

/** Uses [request] as it is (a resource URI needs no extra options here). */
internal fun <T> RequestBuilder<T>.v(request: RequestBuilder<T>): RequestBuilder<T> = request

/** Crops the thumbnail to its square. */
internal fun <T> RequestBuilder<T>.E(): RequestBuilder<T> = centerCrop()
