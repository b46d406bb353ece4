// Stand-in for AppMetrica's io.appmetrica.analytics.modulesapi.internal.client.ClientContext (the SDK can't be had): a plain type, no members called.
package io.appmetrica.analytics.modulesapi.internal.client;

public interface ClientContext {
}
