/*
 * A process-wide object whose initialized flag and untyped target and owner fields serve several
 * roles, each method casting them as it needs. The roles are: an upgrade init check; adding and
 * removing border light views in a registry keyed by the string in target; a guard against
 * re-entrant Glide registry creation; and callbacks that report an ad failure or handle a list of
 * URIs. getInstance makes the shared RegistrySingleton lazily, and that instance is the one the
 * static field holds.
 */
package app.ads;

// RegistrySingleton as first committed: the merged class with its library roles (ads SDK, Firebase, Glide and datatransport
// internals). Those roles need SDK internals the build doesn't have and nothing of the app calls them, so this copy
// stays out of the build; the app roles are built from RegistrySingleton.java.

import android.net.Uri;
import android.os.RemoteException;
import android.os.Trace;

import app.border.BorderViewRegistry;
import app.executors.CompatUtils;
import app.supplier.ModuleInitializer;
import app.upgrade.AppUpgradeException;
import app.window.HostViewHolder;

import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbde;
import com.google.android.gms.internal.ads.zzbuf;
import com.google.android.gms.internal.ads.zzfjy;
import com.google.android.gms.internal.ads.zzgdj;

import java.util.ArrayList;

import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView;

public final class RegistrySingletonLibrary implements ModuleInitializer, zzgdj
{
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile RegistrySingleton instance;
    public boolean initialized;
    public Object target;
    public Object owner;
    
    /**
     * The second null check inside the lock stops two threads that both saw null from making two
     * instances.
     */
    public static RegistrySingleton getInstance() {
        if (RegistrySingleton.instance == null) {
            synchronized (RegistrySingleton.class) {
                if (RegistrySingleton.instance == null) {
                    final RegistrySingleton instance = new RegistrySingleton();
                    instance.initialized = false;
                    RegistrySingleton.instance = instance;
                }
            }
        }
        return RegistrySingleton.instance;
    }
    
    /**
     * Throws AppUpgradeException until initialized has been set true.
     */
    public void checkInitialized() {
        if (this.initialized) {
            return;
        }
        throw new AppUpgradeException("AppUpgrade not init");
    }
    
    /**
     * An empty key in target removes nothing.
     */
    public void removeCachedView() {
        com.bumptech.glide.c_2.i("", "");
        com.bumptech.glide.c_2.i("", "");
        final String s = (String)this.target;
        if (s.length() > 0) {
            ((BorderViewRegistry)this.owner).borderViews.remove(s);
        }
    }
    
    /**
     * Looks up the border view under the host's root by a fixed id. The view's visibility follows
     * initialized, and it animates only when initialized is set and the view was found. The view,
     * which may be null, is then stored under the target key.
     */
    public void updateBorderVisibility(final HostViewHolder hostViewHolder) {
        com.bumptech.glide.c_2.i("", "");
        com.bumptech.glide.c_2.i("", "");
        BorderLightView borderLightView;
        if (hostViewHolder != null) {
            borderLightView = (BorderLightView)hostViewHolder.rootView.findViewById(2131296393);
        }
        else {
            borderLightView = null;
        }
        final boolean initialized = this.initialized;
        if (borderLightView != null) {
            borderLightView.setVisible(initialized);
        }
        if (initialized && borderLightView != null) {
            borderLightView.startAnimation();
        }
        final String s = (String)this.target;
        if (s.length() > 0) {
            ((BorderViewRegistry)this.owner).borderViews.put(s, borderLightView);
        }
    }
    
    /**
     * initialized serves as an in-progress flag here. If createRegistry calls get again, the
     * nested call throws IllegalStateException. The finally block clears the flag, so a later get
     * can build again.
     */
    @Override
    public Object get() {
        // The flag guards against re-entrant registry creation
        if (!this.initialized) {
            Trace.beginSection("Glide registry");
            this.initialized = true;
            try {
                return CompatUtils.createRegistry((com.bumptech.glide.b_2)this.target, (ArrayList)this.owner);
            }
            finally {
                this.initialized = false;
                Trace.endSection();
            }
        }
        throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
    }
    
    /**
     * Sends the failure message to target; a RemoteException from that call is absorbed.
     */
    @Override
    public void zza(final Throwable t) {
        try {
            ((zzbuf)this.target).zze("Internal error: " + t.getMessage());
        }
        catch (RemoteException ex) {
            final int n = zze.b;
            zzo.d();
        }
    }
    
    /**
     * Hands the list to target first. When generator.m or initialized is set, each URI matching n0
     * is rewritten by p0 and sent; the others are sent unchanged only while the zzhJ flag is on.
     */
    @Override
    public void zzb(final Object o) {
        final ArrayList<Uri> list = (ArrayList<Uri>)o;
        try {
            ((zzbuf)this.target).zzf(list);
            final zzau generator = (zzau)this.owner;
            if (generator.m || this.initialized) {
                for (final Uri uri : list) {
                    final boolean matches = zzau.n0(uri, generator.y, generator.z);
                    final zzfjy zzl = generator.l;
                    if (matches) {
                        zzl.zzd(zzau.p0(uri, generator.v, "1").toString(), null, null, null);
                    }
                    else {
                        final zzbcv zzhJ = zzbde.zzhJ;
                        if (!((Boolean)zzbd.d.c.zzb(zzhJ))) {
                            continue;
                        }
                        zzl.zzd(uri.toString(), null, null, null);
                    }
                }
            }
        }
        catch (RemoteException ex) {
            final int n = zze.b;
            zzo.d();
        }
    }
}
