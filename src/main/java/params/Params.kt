package params

/** One default ad-unit entry: its ad [type] name and how many times it may be tried ([count]). */
class Params(@JvmField val type: String, @JvmField val count: Int)
