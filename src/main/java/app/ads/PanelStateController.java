/*
 * Adapts an AdManager so that the loader holder passed to the constructor is returned as its
 * holder, and reports whether the current status is in an active progress state. The attach and
 * visibility hooks do nothing here.
 */
package app.ads;

import androidx.activity.ComponentActivity;

import app.admanager.AdLoaderHolder;
import app.admanager.AdManager;
import app.util3.ProgressState;

public class PanelStateController extends AdManager
{
    public final AdLoaderHolder stateHost;
    
    public PanelStateController(final AdLoaderHolder stateHost) {
        this.stateHost = stateHost;
    }
    
    @Override
    public final AdLoaderHolder getLoaderHolder() {
        return this.stateHost;
    }
    
    @Override
    public void attach(final ComponentActivity component) {
    }
    
    /**
     * Reads getStatus().progress again for each check. The result is true only for codes 2, 3 or
     * 1, and false when every read is null or carries any other code.
     */
    public final boolean isActiveState() {
        final ProgressState progress = this.getStatus().progress;
        if (progress != null && progress.code == 2) {
            return true;
        }
        final ProgressState progressRecheck = this.getStatus().progress;
        if (progressRecheck != null && progressRecheck.code == 3) {
            return true;
        }
        final ProgressState progressFinal = this.getStatus().progress;
        return progressFinal != null && progressFinal.code == 1;
    }
    
    public void onVisibilityChanged(final boolean visible) {
    }
    
    public void onShown() {
    }
    
    public void onHidden() {
    }
}
