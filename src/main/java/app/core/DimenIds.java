package app.core;

public final class DimenIds {

    public final static int dimen = R.dimen.fa_size;
}
