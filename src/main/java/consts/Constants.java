package consts;

/** Constants of the media page; reading [TAG] loads the holder before a media state bundle is read. */
public final class Constants {
    public static final String TAG = "MediaController";

    private Constants() {
    }
}
