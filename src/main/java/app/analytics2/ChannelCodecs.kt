package app.analytics2

import codec.ChannelCodec

/** Codec of the main analytics channels. */
object MainApiCodec : ChannelCodec {
    @JvmStatic
    fun get(): ChannelCodec = this
}

/** Codec of the ad channels (built on first use). */
object AdApiCodec {
    @JvmField
    val codec: Lazy<ChannelCodec> = lazy { object : ChannelCodec {} }
}

/** Codec of the config channels (built on first use). */
object ConfigApiCodec {
    @JvmField
    val codec: Lazy<ChannelCodec> = lazy { object : ChannelCodec {} }
}
