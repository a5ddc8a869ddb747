package app.widget.pin.res.attrs;

import app.core.AttrIds;

/**
 * KeyBoardPIN's attributes: index 0 its colour.
 */
public final class PinAttrs {

    public final static int[] styleable = AttrIds.attrSetC;
}
