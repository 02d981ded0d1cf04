/*
 * Wraps a value that is either a Failure or a success. toString prints a Failure as it is and
 * anything else as Success(value).
 */
package kotlin.types

import java.io.Serializable

class Result(val value: Any?) : Serializable {
    override fun equals(other: Any?): Boolean = other is Result && value == other.value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String =
        if (value is Failure) value.toString() else "Success($value)"

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? =
            if (value is Failure) value.exception else null
    }
}
