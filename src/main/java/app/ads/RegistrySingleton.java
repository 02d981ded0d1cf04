/*
 * Keeps a lazily created, process-wide registry. It holds an initialized flag and two untyped
 * slots: target, which the code uses as a String key, and owner, which it uses as a
 * BorderViewRegistry. The two methods either remove the BorderLightView stored under that key or
 * store one under it. Both require target to be set to a String before they are called.
 */
package app.ads;


import app.overlay.BorderViewRegistry;
import app.upgrade.AppUpgradeException;
import app.window.HostViewHolder;



import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView;

public final class RegistrySingleton
{
    public static volatile RegistrySingleton instance;
    public boolean initialized;
    public Object target;
    public Object owner;
    
    /**
     * Double-checked locking means only the first caller that finds the instance null under the
     * class lock creates it.
     */
    public static RegistrySingleton getInstance() {
        if (RegistrySingleton.instance == null) {
            synchronized (RegistrySingleton.class) {
                if (RegistrySingleton.instance == null) {
                    final RegistrySingleton instance = new RegistrySingleton();
                    instance.initialized = false;
                    // The volatile field is written only after initialized is set, so any thread
                    // that sees a non-null instance also sees that setup.
                    RegistrySingleton.instance = instance;
                }
            }
        }
        return RegistrySingleton.instance;
    }
    
    public void checkInitialized() {
        if (this.initialized) {
            return;
        }
        throw new AppUpgradeException("AppUpgrade not init");
    }
    
    public void removeCachedView() {
        com.bumptech.glide.c_2.i("", "");
        com.bumptech.glide.c_2.i("", "");
        final String s = (String)this.target;
        // An empty key leaves the registry untouched.
        if (s.length() > 0) {
            ((BorderViewRegistry)this.owner).getBorderViews().remove(s);
        }
    }
    
    public void updateBorderVisibility(final HostViewHolder hostViewHolder) {
        com.bumptech.glide.c_2.i("", "");
        com.bumptech.glide.c_2.i("", "");
        BorderLightView borderLightView;
        if (hostViewHolder != null) {
            borderLightView = (BorderLightView)hostViewHolder.getRootView().findViewById(2131296393);
        }
        else {
            borderLightView = null;
        }
        // Visibility follows the initialized flag, and the animation starts only when the flag is
        // true and a view was found.
        final boolean initialized = this.initialized;
        if (borderLightView != null) {
            borderLightView.setVisible(initialized);
        }
        if (initialized && borderLightView != null) {
            borderLightView.startAnimation();
        }
        final String s = (String)this.target;
        // With a non-empty key, the entry is written even when no host or view was found, so the
        // key can end up mapped to null.
        if (s.length() > 0) {
            ((BorderViewRegistry)this.owner).getBorderViews().put(s, borderLightView);
        }
    }
}
