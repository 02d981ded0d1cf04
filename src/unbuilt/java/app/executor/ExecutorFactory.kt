/*
 * By kind, pairs one of four p4 classes with Executor in a p_2, looks that up through the
 * container's d, and wraps the cast Executor in N_2.
 */
package app.executor

import J6.N_2
import q4.p_2
import java.util.concurrent.Executor

class ExecutorFactory(@JvmField val kind: Int) : q4.d_2 {

  override fun a(container: B4.d_2): Any {
    // Any kind other than 0, 1 or 2, negatives included, takes the p4.d_2 branch.
    val result = when (kind) {
      0   -> N_2(container.d(p_2(p4.a_2::class.java, Executor::class.java)) as Executor)
      1   -> N_2(container.d(p_2(p4.c_2::class.java, Executor::class.java)) as Executor)
      2   -> N_2(container.d(p_2(p4.b_2::class.java, Executor::class.java)) as Executor)
      else -> N_2(container.d(p_2(p4.d_2::class.java, Executor::class.java)) as Executor)
    }
    return result
  }

  companion object {
    @JvmField val BACKGROUND = ExecutorFactory(0)
    @JvmField val LIGHTWEIGHT = ExecutorFactory(1)
    @JvmField val BLOCKING = ExecutorFactory(2)
    @JvmField val UI = ExecutorFactory(3)
  }
}
