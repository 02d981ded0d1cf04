// Stand-in for a Pangle (Bytedance) SDK network class named by a merged class of the app; never used at run time.
package com.bytedance.sdk.component.fFV.rk;

import java.io.Closeable;

/** A network response: success flag, body, code and message. */
public class Pa implements Closeable {
    public boolean DK() { return false; }

    public AXL lG() { return null; }

    public int aAs() { return 0; }

    public String rQf() { return ""; }

    @Override
    public void close() {}
}
