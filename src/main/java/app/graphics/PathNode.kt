package app.graphics

/** One command of vector path data: the command letter and its numbers (as androidx PathParser.PathDataNode). */
class PathNode(@JvmField var type: Char, @JvmField var params: FloatArray) {
    /** A copy of [node]. */
    constructor(node: PathNode) : this(node.type, node.params.copyOf())
}
