package app.core;

public final class DrawableIds {

    public final static int drawable = R.drawable.ic_exclamation;
    public final static int drawableAlt = R.drawable.paypal_second;
    // A promoted app's icon while it loads, and when it fails to load.
    public final static int DEFAULT_ICON = drawable;
    public final static int FALLBACK_ICON = drawable;
}
