// Stand-in for Flutter's FlutterInjector: hands out the bundle loader.
package injection;

import loader.BundleLoader;

public class Injector {
    private static final Injector INSTANCE = new Injector();

    public final Object loader = new BundleLoader();

    public static Injector instance() {
        return INSTANCE;
    }
}
