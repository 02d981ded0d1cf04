package app.audio2

/** Field names of a stored equalizer preset (JSON object). */
class JsonKeys(
    val priorityKey: String,
    val labelKey: String,
    val itemsKey: String,
    val visibleKey: String,
    val activeKey: String,
    val pendingKey: String
)
