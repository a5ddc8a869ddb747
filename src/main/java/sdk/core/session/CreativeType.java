/*
 * Creative kinds whose toString returns the lower-case text value instead of the constant name.
 */
package sdk.core.session;

public enum CreativeType {
    HTML("html"),
    NATIVE("native");

    private final String value;

    private CreativeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
