package signature

/** A screen's signature check: see [security.AppSignature]. */
typealias SignatureVerifier = security.AppSignature
