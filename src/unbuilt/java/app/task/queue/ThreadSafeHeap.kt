package app.task.queue

import coroutines.HeapOwner
import coroutines.SmoothScroller
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Binary min-heap of [SmoothScroller] nodes; every node keeps its current index in the heap.
 */
open class ThreadSafeHeap {
    @Volatile
    private var _size = 0

    @JvmField
    var h: Array<SmoothScroller?>? = null

    fun insert(stat: SmoothScroller) {
        stat.setHeap(this as HeapOwner)
        val queue = this.h.let { h ->
            (if (h == null) {
                val result = arrayOfNulls<SmoothScroller>(4)
                this.h = result
                result
            } else if (_size >= h.size) {
                // grows by a 100% starting at the current size
                val result = h.copyOf(
                    newSize = _size
                    *2
                )
                this.h = result
                result
            } else h)!!
        }

        val j: Int = this._size++
        queue[j] = stat
        stat.index = j
        siftUp(j)
    }

    /**
     * Removes the node at the given [index] and returns it.
     */
    fun removeAt(index: Int): SmoothScroller {
        val heap = h!!
        // Swap the node with the last one, restore the heap order, then detach it.
        _size += -1
        var i: Int = index
        if (i < this._size) {
            swap(i, _size)
            val q = (i - 1) / 2

            // Sift up if heap[i] < heap[q].
            if (i > 0 && heap[i]!!.compareTo(heap[q]!!) < 0) {
                swap(i, q)
                siftUp(q)
            } else {
                var j = (i * 2 + 1)
                while (j < _size) {
                    // Right child.
                    val k = (j + 1)
                    // Take the right child if heap[j+1] < heap[j].
                    if ((k < _size) && (heap[k]!!.compareTo(heap[j]!!) < 0)) {
                        j = (k)
                    }
                    if (heap[i]!!.compareTo(heap[j]!!) > 0) {
                        swap(i, j)
                        i = (j)
                    } else {
                        break
                    }
                    j = (i * 2 + 1)
                }
            }
        }
        val node = heap[_size]!!
        node.setHeap(null)
        node.index = -1
        heap[_size] = null
        return node
    }

    fun siftUp(j: Int) {
        var i = j
        while (i > 0) {
            val heap = h!!
            val k = (i - 1) / 2
            if (heap[k]!!.compareTo(heap[i]!!) <= 0) return
            swap(i, k)
            i = k
        }
    }

    fun swap(i: Int, j: Int) {
        val heap = h!!
        val sI = heap[i]!!
        val sJ = heap[j]!!
        heap[i] = sJ
        heap[j] = sI
        sJ.index = i
        sI.index = j
    }

    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<ThreadSafeHeap> =
            AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap::class.java, "_size")
    }
}
