/*
 * Resource id arrays and index constants for reading styled attributes. Banner and blurView alias
 * attrSetMain and attrSetB, and each Banner_ constant is its attribute's position in that array,
 * for use with a TypedArray obtained from it.
 */
package app.core;

public final class AttrIds {

    public final static int attrIndex1 = 0;
    public final static int attrIndex2 = 1;
    public final static int attrIndex3 = 2;
    public final static int attrIndex4 = 3;
    public final static int stateZero = 0;
    public final static int stateOne = 1;
    public final static int kindZero = 0;
    public final static int[] attrSetMain = {
        R.attr.attr53,
        R.attr.attr62,
        R.attr.attr65,
        R.attr.attr75,
        R.attr.attr78
    };
    public final static int[] attrSetB = {
        R.attr.attr11,
        R.attr.attr12,
        R.attr.attr13,
        R.attr.attr14
    };
    public final static int[] attrSetC = {
        R.attr.attr49
    };
    /**
     * attrIndex5 completes indices 0 to 4, one for each entry of the five-entry attrSetMain; the
     * four-entry attrSetB uses indices 0 to 3.
     */
    public final static int attrIndex5 = 4;
    // The Banner view's attributes (booleans): thumbnail, autoLoad, preferThumbnail, showPadding,
    // inSlideMenu.
    public final static int[] Banner = attrSetMain;
    public final static int Banner_thumbnail = attrIndex1;
    public final static int Banner_autoLoad = attrIndex2;
    public final static int Banner_preferThumbnail = attrIndex3;
    public final static int Banner_showPadding = attrIndex4;
    public final static int Banner_inSlideMenu = attrIndex5;
    // BlurView's attributes: index 2 its tint colour, index 3 its blur radius.
    public final static int[] blurView = attrSetB;
}
