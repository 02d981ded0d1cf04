package transport

/** The type of RomInfo.cachedProps: a ROM name and version (the detection caches its result in RomInfo.cachedRomInfo). */
class TransportContext {
    var name: String = ""
    var version: String = ""
}
