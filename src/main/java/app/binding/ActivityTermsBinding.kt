package app.binding

/** The terms screen's views (the same class as [bindings.TermsOfUseBinding]). */
typealias ActivityTermsBinding = bindings.TermsOfUseBinding
