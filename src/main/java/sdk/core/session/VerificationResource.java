/*
 * Read-only holder for a verification resource's name, URL and vendor key. The class itself
 * assigns none of its fields, so each getter returns null as constructed.
 */
package sdk.core.session;

import java.net.URL;

public final class VerificationResource {
    private String name;
    private URL url;
    private String vendorKey;

    public URL getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getVendorKey() {
        return vendorKey;
    }
}
