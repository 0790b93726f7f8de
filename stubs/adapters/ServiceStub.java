// Stands in for MediaBrowserServiceCompat.ServiceBinderImpl: the service it serves.
package adapters;

public final class ServiceStub {
    public final BrowserService service;

    public ServiceStub(BrowserService service) {
        this.service = service;
    }
}
