// Stand-in for Flutter's FlutterLoader: only the application info with the assets folder of the Dart bundle.
package loader;

public class BundleLoader {
    public static class AppInfo {
        public final Object assetsDir = "flutter_assets";
    }

    public final AppInfo appInfo = new AppInfo();
}
