// Stand-in for the Firebase Analytics connector registrar: only the name is imported (by app.util2.CalendarHelper); nothing calls it.
package com.google.firebase.analytics.connector.internal;

public class AnalyticsConnectorRegistrar {
}
