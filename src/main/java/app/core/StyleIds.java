/*
 * Exposes one text style resource id as a constant.
 */
package app.core;

public final class StyleIds {
    public final static int style = R.style.TextDisplay3;
}
