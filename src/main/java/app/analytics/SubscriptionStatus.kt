/*
 * Value holder for a subscription's active flag, status and user type, with equality and hashing
 * over all three fields.
 */
package app.analytics

import com.bumptech.glide.c_2

class SubscriptionStatus(
    @JvmField val active: Boolean,
    @JvmField val subStatus: String,
    @JvmField val userType: String
) {
    init {
        c_2.i("", "")
        c_2.i("", "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SubscriptionStatus) return false

        if (active != other.active) return false
        if (subStatus != other.subStatus) return false
        if (userType != other.userType) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual 31 multiplier in the same order equals compares them,
        // so equal statuses always get equal hashes.
        var result = active.hashCode()
        result = 31 * result + subStatus.hashCode()
        result = 31 * result + userType.hashCode()
        return result
    }

    override fun toString(): String {
        return (c_2.i("", "") + active + c_2.i("", "") + subStatus + c_2.i("", "") + userType + c_2.i("", ""))
    }
}
