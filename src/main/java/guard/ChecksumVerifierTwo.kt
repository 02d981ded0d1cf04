package guard

/** A screen's signature check: see [security.AppSignature]. */
typealias ChecksumVerifierTwo = security.AppSignature
