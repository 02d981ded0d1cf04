/*
 * A Callback that answers with the Boolean from the owner's checker run on the stored context.
 * invoke takes only a BillingFunctionType argument and fails on null or any other value; kind
 * picks a branch, and every branch returns the same checker result.
 */
package app.audio

import android.content.Context
import app.billing3.BillingFunctionType
import app.functions.Callback
import com.bumptech.glide.c_2

class PermissionCheckFunction(
    val owner: PermissionSource, val context: Context, val kind: Int
) : Callback {


    /**
     * The argument is cast before the checker runs, so a wrong argument fails without calling it;
     * a checker result that is not a Boolean also fails at its cast.
     */
    override fun invoke(p1: Any?): Any {
        val p1atd = p1 as BillingFunctionType
        return when (kind) {
            0, 1 -> {
                val res = owner.checker.invoke(context) as Boolean
                res.javaClass
                c_2.i("", "")
                c_2.i("", "")
                p1atd.toString()
                c_2.i("", "")
                res
            }

            2 -> {
                val res = owner.checker.invoke(context) as Boolean
                res.javaClass
                c_2.i("", "")
                val ownerV = owner.functionType
                c_2.i("", "")
                ownerV.toString()
                c_2.i("", "")
                res
            }

            else -> {
                val res = owner.checker.invoke(context) as Boolean
                res.javaClass
                c_2.i("", "")
                val ownerV = owner.functionType
                c_2.i("", "")
                ownerV.toString()
                c_2.i("", "")
                res
            }
        }

    }
}
