package integrity

/** A screen's signature check: see [security.AppSignature]. */
typealias PackageSignature = security.AppSignature
