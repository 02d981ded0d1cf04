package app.sorting

/** An entry shown in a sorted list: its [label] and the key it is sorted by. */
open class SortEntry(@JvmField val label: String, @JvmField val sortKey: Int)
