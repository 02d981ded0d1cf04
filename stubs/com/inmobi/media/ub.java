// Stand-in for an InMobi SDK internal class (its purchase tracking, named by a merged class of the app); does nothing.
package com.inmobi.media;

import java.util.List;

public final class ub {
    private ub() {}

    public static void a(Object billingResult, List<?> purchases) {}

    public static void b(Object billingResult, List<?> purchases) {}
}
