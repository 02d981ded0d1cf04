/*
 * One class serves many unrelated roles. Each constructor fixes kind and fills value with the
 * object that role needs, such as a latch, a queue, a gesture detector, a copied map or whatever
 * the generic constructor receives. The interface methods share no state beyond value, and each
 * casts it to the type it expects, so calling a method on an instance built for another role
 * throws ClassCastException. onSuccess and w also branch on kind. The companion's static helpers
 * stand apart and build request headers and a metadata map from a D4.e_2.
 */
package app.resource

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.widget.TextView
import androidx.work.impl.WorkDatabase
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.sidesheet.SideSheetBehavior
import app.core3.y_2
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.coroutineContext

class MultiTypeWrapper : y2.d_2, F3.a_2, d2.a_2, M6.e_2<Any?>, N1.u_2, N1.a_2, N1.F_2, OnSuccessListener<Any?>,
  Q1.k_2, com.bumptech.glide.load.data.g_2, OnFailureListener, OnCanceledListener, a4.c_2, f6.i_2, m.v_2 {

  @JvmField val kind: Int
  @JvmField var value: Any? = null

  constructor(i: Int, flag: Boolean) {
    kind = i
    value = null
  }

  constructor(obj: Any?, i: Int) {
    kind = i
    value = obj
  }

  /**
   * Copies source.b into a new HashMap before making it unmodifiable, so later changes to the
   * source map do not show through.
   */
  constructor(source: V4.c_2) {
    kind = 24
    value = Collections.unmodifiableMap(HashMap(source.b as HashMap<*, *>))
  }

  /**
   * Kind 19 gets a latch with count 1, so a single call to e, onSuccess or onFailure releases its
   * waiters. Kind 28 gets an empty concurrent queue, and any other kind gets a plain Object.
   */
  constructor(typeId: Int) {
    kind = typeId
    when (typeId) {
      19 -> value = CountDownLatch(1)
      28 -> value = ConcurrentLinkedQueue<Any>()
      else -> {
        value = Any()
        Handler(Looper.getMainLooper(), U1.f_2(this, 1))
      }
    }
  }

  /**
   * A null url throws IllegalArgumentException, so no instance is built.
   */
  constructor(url: String?, configFile: R5.b_2?) {
    kind = 2
    if (url != null) {
      value = url
    } else {
      throw IllegalArgumentException("url must not be null.")
    }
  }

  constructor(context: Context, listener: GestureDetector.OnGestureListener) {
    kind = 13
    value = GestureDetector(context, listener, null)
  }

  constructor(textView: TextView) {
    kind = 26
    value = e0.g_2(textView)
  }

  constructor(block: suspend M6.f_2<Any?>.() -> Unit) {
    kind = 8
    value = block
  }

  override fun a(menu: m.k_2, flag: Boolean) {
    (value as y_2).q(menu)
  }

  override fun b() {}

  override fun c(): Any {
    val buffer = value as ByteBuffer
    (buffer as Buffer).position(0)
    return buffer
  }

  override suspend fun d(collector: M6.f_2<Any?>) {
    // Wraps the collector with the calling coroutine's context and runs the stored block with it
    // as receiver. The finally releases it whether the block completes, throws or is cancelled.
    val safeCollector = N6.q_2(collector, coroutineContext)
    try {
      @Suppress("UNCHECKED_CAST")
      (value as suspend M6.f_2<Any?>.() -> Unit).invoke(safeCollector)
    } finally {
      safeCollector.releaseIntercepted()
    }
  }

  override fun e() {
    (value as CountDownLatch).countDown()
  }

  override fun h(flag: Boolean) {
    val s = com.bumptech.glide.c_2.i("", "")
    (value as L0.j).C(s, flag)
  }

  override fun i(): Any {
    val holder = value as H.d_2
    return J1.j(holder.c as J1.n_2, holder.d as A1.h_2)
  }

  fun getSheetOffsetRange(): Int {
    val behavior = value as SideSheetBehavior<*>
    // Clamped at zero: m=300 and l=100 give 200, while l=350 gives 0.
    return Math.max(0, behavior.m - behavior.l)
  }

  // two bytes, big-endian
  @Throws(IOException::class)
  override fun k(): Int = (v().toInt() shl 8) or v().toInt()

  override fun l(menu: m.k_2): Boolean {
    val callback = (value as y_2).l.callback
    // The safe call skips the forward when no callback is set, yet the method returns true either
    // way.
    callback?.onMenuOpened(108, menu)
    return true
  }

  override fun m(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 =
    com.bumptech.glide.load.data.j(manager, path, 1)

  override fun n(first: X1.e_2, second: X1.e_2) {
    value as O5.a_2
  }

  override fun onFailure(e: Exception) {
    (value as CountDownLatch).countDown()
  }

  override fun onSuccess(result: Any?) {
    // Kind 12 stamps the current time into O5.b_2's static d and clears a on the wrapped O5.b_2;
    // every other kind treats value as a latch.
    when (kind) {
      12 -> {
        O5.b_2.d = System.currentTimeMillis()
        (value as O5.b_2).a = false
      }
      else -> (value as CountDownLatch).countDown()
    }
  }

  // Returns the stored id and advances it; an id outside 0..maxId resets the stored value to 1 and yields 0.
  fun nextJobSchedulerId(maxId: Int): Int {
    // Locks on the class object, so calls from all instances in the process run one at a time, not
    // only calls on this instance.
    synchronized(MultiTypeWrapper::class.java) {
      val workDatabase = value as WorkDatabase
      // The read and the increment share one transaction; if either throws, endTransaction runs
      // without setTransactionSuccessful and the write is not committed.
      workDatabase.beginTransaction()
      val currentId = try {
        val storedId = workDatabase.j()
          .r("next_job_scheduler_id")?.toInt() ?: 0
        // Int.MAX_VALUE wraps the next stored id to 0 instead of overflowing.
        val nextId = if (storedId == Int.MAX_VALUE) 0 else storedId + 1

        workDatabase.j()
          .x(V0.c_2("next_job_scheduler_id", nextId.toLong()))

        workDatabase.setTransactionSuccessful()
        storedId
      } finally {
        workDatabase.endTransaction()
      }

      // With maxId 10, stored 5 saves 6 and returns 5. Stored 12 first saves 13, then this branch
      // overwrites it with 1 and returns 0. The reset write runs after the transaction has ended.
      return when {
        currentId > maxId || currentId < 0 -> {
          (value as WorkDatabase).j()
            .x(V0.c_2("next_job_scheduler_id", 1L))
          0
        }
        else -> currentId
      }
    }
  }

  override fun r(uri: Uri): com.bumptech.glide.load.data.e_2 =
    com.bumptech.glide.load.data.a_2(value as ContentResolver, uri, 1)

  @Throws(IOException::class)
  override fun s(total: Long): Long {
    // A negative count skips nothing.
    if (total < 0) return 0L
    var remaining = total
    while (remaining > 0) {
      // skip may return 0 before the end of the stream; reading one byte then tells the end (-1,
      // stop) from a stall (one byte consumed and counted). Example: a total of 10 on a 4-byte
      // stream returns 4.
      val skipped = (value as InputStream).skip(remaining)
      if (skipped > 0) {
        remaining -= skipped
      } else if ((value as InputStream).read() == -1) {
        break
      } else {
        remaining--
      }
    }
    return total - remaining
  }

  override fun u(s: String) {}

  @Throws(IOException::class)
  override fun v(): Short {
    val stream = value as InputStream
    val b = stream.read()
    if (b == -1) throw Q1.j()
    return b.toShort()
  }

  override fun w(factory: N1.z_2): N1.t_2 =
    when (kind) {
      9 -> {
        val assets = value as AssetManager
        N1.b_2(0, assets, this)
      }
      10 -> {
        val loaderFactory = N1.E_2.b
        N1.b_2(value as Resources, loaderFactory)
      }
      else -> N1.G_2(this)
    }

  @Throws(IOException::class)
  override fun x(i: Int, bArr: ByteArray?): Int {
    var read = 0
    var total = 0
    // Loops because one read may return fewer bytes than asked. A short stream gives a partial
    // count: asking for 8 from a 5-byte stream returns 5.
    while (total < i) {
      read = (value as InputStream).read(bArr, total, i - total)
      if (read == -1) break
      total += read
    }
    // Throws only when nothing was read and the stream ended; an i of 0 skips the loop and returns
    // 0 without throwing.
    if (total == 0 && read == -1) throw Q1.j()
    return total
  }

  override fun zza(): Any? = (value as L1.d_2).b

  companion object {

    @JvmField
    var instance: MultiTypeWrapper? = null

    @JvmStatic
    fun addCrashlyticsHeaders(request: A1.h_2, settingsRequest: D4.e_2) {
      // Each header goes through putHeader, so a null field leaves its header out rather than
      // storing null. The installation id comes from settingsRequest.e.c().a.
      putHeader(request, "X-CRASHLYTICS-GOOGLE-APP-ID", settingsRequest.a)
      putHeader(request, "X-CRASHLYTICS-API-CLIENT-TYPE", "android")
      putHeader(request, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.0.2")
      putHeader(request, "Accept", "application/json")
      putHeader(request, "X-CRASHLYTICS-DEVICE-MODEL", settingsRequest.b)
      putHeader(request, "X-CRASHLYTICS-OS-BUILD-VERSION", settingsRequest.c)
      putHeader(request, "X-CRASHLYTICS-OS-DISPLAY-VERSION", settingsRequest.d)
      putHeader(request, "X-CRASHLYTICS-INSTALLATION-ID", settingsRequest.e.c().a)
    }

    @JvmStatic
    fun putHeader(request: A1.h_2, key: String, value: String?) {
      if (value != null) {
        (request.d as HashMap<String, String>)[key] = value
      }
    }

    @JvmStatic
    fun buildMetadataMap(settingsRequest: D4.e_2): HashMap<String, String> {
      val map = HashMap<String, String>()
      map["build_version"] = settingsRequest.h
      map["display_version"] = settingsRequest.g
      // source is stored as the decimal text of the int i.
      map["source"] = Integer.toString(settingsRequest.i)
      val instanceId = settingsRequest.f
      // TextUtils.isEmpty is true for both null and an empty string, so the instance key is added
      // only for a non-empty id.
      if (!TextUtils.isEmpty(instanceId)) {
        map["instance"] = instanceId
      }
      return map
    }
  }
}
