/*
 * Immutable pair of partner name and version. It can only be built through create, which rejects a
 * null or empty value for either field.
 */
package sdk.core.session;

import sdk.core.util.Validator;

public class PartnerInfo {

    private final String name;
    private final String version;

    private PartnerInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static PartnerInfo create(String name, String version) {
        Validator.requireNotEmpty(name, "Name is null or empty");
        Validator.requireNotEmpty(version, "Version is null or empty");
        return new PartnerInfo(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
