/*
 * Holds the XML resource id that App2.onCreate passes as remote-config defaults.
 */
package app.core;

public final class StringIds {

    public final static int string = R.xml.remote_config_defaults;
}
