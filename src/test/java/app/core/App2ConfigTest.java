package app.core;

import static org.junit.Assert.assertEquals;

import com.ralrefen.openlauncher.LauncherTesting;
import com.zallator.apps.dao.BaseConfig;

import org.junit.Test;

import java.io.File;

import app.support.FileUtils;

/**
 * At start-up App2 (under the app's Application) reads its BaseConfig from files/txt/base.txt
 * when that file exists, else from the shipped assets/base.txt.
 */
public class App2ConfigTest extends LauncherTesting {

    @Test
    public void configComesFromTheSavedFileElseFromAssets() {
        App2 app = app();
        BaseConfig config = app.getBaseConfig();
        // The shipped config turns ads off, unlike BaseConfig's own defaults (6 and 1).
        assertEquals(0, config.getKey().getAdmob().getPercent_show());
        assertEquals(0, config.getNative_launcher().getSearch_screen());

        FileUtils.writeFile(new File(app.getFilesDir(), "txt/base.txt"), "{\"native_launcher\": {\"search_screen\": 2, \"home_screen\": 0}}");
        app.onCreate();

        config = app.getBaseConfig();
        assertEquals(2, config.getNative_launcher().getSearch_screen());
        // What the saved file leaves out keeps BaseConfig's defaults, not the asset's values.
        assertEquals(6, config.getKey().getAdmob().getPercent_show());
    }

    @Test
    public void keysLeftOutOfASavedSectionKeepTheirDefaults() {
        App2 app = app();
        FileUtils.writeFile(new File(app.getFilesDir(), "txt/base.txt"), "{\"config_apps\": {}, \"config_ads\": {}}");
        app.onCreate();

        BaseConfig config = app.getBaseConfig();
        assertEquals(1, config.getConfig_apps().getTouch_config());
        assertEquals(4, config.getConfig_ads().getMax_click_ads());
    }
}
