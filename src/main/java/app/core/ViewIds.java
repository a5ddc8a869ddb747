/*
 * Repeats R.id view ids under the same names. Each one is an int for findViewById on a layout that
 * holds that view.
 */
package app.core;

public final class ViewIds {

    public final static int banner = R.id.banner;
    public final static int btn_back = R.id.btn_back;
    public final static int btn_month = R.id.btn_month;
    public final static int btn_year = R.id.btn_year;
    public final static int btn_upgrade = R.id.btn_upgrade;
    public final static int img_popup = R.id.img_popup;
    public final static int layout_popup = R.id.layout_popup;
    public final static int progress_bar = R.id.progress_bar;
}
