package app.core;

public final class LayoutIds {

    public final static int layoutMain = R.layout.activity_main;
    public final static int layoutSecond = R.layout.activity_second;
    public final static int layoutThird = R.layout.activity_third;
}
