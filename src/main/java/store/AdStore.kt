package store

/** Lock object guarding the creation of the guide-screen ad slots. */
class AdStore
