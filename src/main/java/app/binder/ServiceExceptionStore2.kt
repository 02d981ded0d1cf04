package app.binder

/** Death recipient of the [BinderMonitor] binding: forgets the dead binder and binds again. */
class ServiceExceptionStore2 : android.os.IBinder.DeathRecipient {
    override fun binderDied() {
        BinderMonitor.binder = null
        BinderMonitor.rebind()
    }
}
