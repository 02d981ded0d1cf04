package lanrilor.soundspeaker.louder.util

import android.os.Binder
import java.lang.ref.WeakReference

/** In-process binder of the app's bound services: hands the service itself to the client. */
class LocalBinder<T>(service: T) : Binder() {
    @JvmField val serviceRef: WeakReference<T> = WeakReference(service)
}
