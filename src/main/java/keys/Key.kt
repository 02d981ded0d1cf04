package keys

/** An ad-unit entry key: the ad [type] (rewarded, interstitial, native, ...) of the unit id it maps to. */
class Key(@JvmField val type: String) {
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    override fun toString(): String = "Key($type)"
}
