package integrity

/** A screen's signature check: see [security.AppSignature]. */
typealias IntegrityVerifier = security.AppSignature
