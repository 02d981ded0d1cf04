package integrity

/** The main screen's second signature check: see [security.SignatureVerifier]. */
typealias CertificateVerifier = security.SignatureVerifier
