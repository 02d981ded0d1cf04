package app.dialog2

/** Receives the name accepted in a name-input dialog (e.g. a new EQ preset's name). */
interface NameSaver {
    fun save(name: String)
}
