/*
 * Provides static wrappers over android.os.Trace async sections. Begin and end calls pair up by
 * using the same name and cookie.
 */
package app.trace;

import android.os.Trace;

public abstract class TraceSections
{
    public static void beginTrace(final int cookie, final String sectionName) {
        Trace.beginAsyncSection(sectionName, cookie);
    }
    
    public static void endTrace(final int cookie, final String sectionName) {
        Trace.endAsyncSection(sectionName, cookie);
    }
}
