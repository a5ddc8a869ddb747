/*
 * Exposes two dimension resource ids as constants for other code.
 */
package app.core;

public final class DimenIds {

    public final static int dimen = R.dimen.fa_size;
    public final static int banner_padding = R.dimen.banner_padding;
}
