/*
 * Serializable data pair of two nullable values, printed as (first, second).
 */
package kotlin.types

import java.io.Serializable

data class Pair2(val first: Any?, val second: Any?) : Serializable {
    override fun toString(): String = "($first, $second)"
}
