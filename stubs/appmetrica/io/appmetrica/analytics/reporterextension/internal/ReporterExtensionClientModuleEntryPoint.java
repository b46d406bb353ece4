// Stand-in for AppMetrica's internal io.appmetrica.analytics.reporterextension.internal.ReporterExtensionClientModuleEntryPoint (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package io.appmetrica.analytics.reporterextension.internal;

public class ReporterExtensionClientModuleEntryPoint {
    public static void b(io.appmetrica.analytics.modulesapi.internal.client.ClientContext context) {
    }
}
