// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, Object> adapterStatusMap;

    public InitializationStatus(Map<String, Object> map) { this.adapterStatusMap = map; }

    public Map<String, Object> getAdapterStatusMap() { return adapterStatusMap; }
}
