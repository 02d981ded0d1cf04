package io.flutter.plugin.platform;

/** The app's small holder of one object (merged into this package by the build). */
public class d_2 {
    public Object a;

    public d_2(Object a) {
        this.a = a;
    }
}
