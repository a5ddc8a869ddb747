/*
 * Owner kinds, including none, whose toString returns the lower-case text value instead of the
 * enum name.
 */
package sdk.core.session;

public enum OwnerType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String value;

    private OwnerType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
