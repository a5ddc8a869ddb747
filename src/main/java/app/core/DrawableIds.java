package app.core;

public final class DrawableIds {

    public final static int drawable = R.drawable.ic_exclamation;
    public final static int drawableAlt = R.drawable.paypal_second;
}
