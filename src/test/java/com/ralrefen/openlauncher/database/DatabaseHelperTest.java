package com.ralrefen.openlauncher.database;

import static org.junit.Assert.assertEquals;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.model.ControlCenterItem;
import com.ralrefen.openlauncher.model.SlideMenuItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The database comes from the shipped asset, and its rows are read back in the order the tables
 * keep them.
 */
public class DatabaseHelperTest extends LauncherTesting {

    private static List<Integer> ids(List<?> items) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof ControlCenterItem ? ((ControlCenterItem) item).getId() : ((SlideMenuItem) item).getId());
        }
        return ids;
    }

    @Test
    public void readsShippedTablesInOrderAndResetsToThem() {
        // The application copies the shipped database and opens it as it starts.
        DatabaseHelper db = app().database;

        assertEquals("[1, 5, 17, 4, 8, 2, 7, 6]", ids(db.getEnabledControlCenterItems()).toString());
        assertEquals("[3, 9, 10, 11, 12, 13, 14, 15, 16]", ids(db.getDisabledControlCenterItems()).toString());
        assertEquals("Flashlight", db.getEnabledControlCenterItems().get(0).getName());
        assertEquals("[3, 1, 2]", ids(db.getEnabledSlideMenuItems(true)).toString());
        assertEquals("1", db.getAllLocationWeathers().get(0).getId());

        // A changed tile order and a recent app are written, then clearAll brings the shipped rows back.
        ArrayList<ControlCenterItem> tiles = db.getEnabledControlCenterItems();
        tiles.add(0, tiles.remove(tiles.size() - 1));
        db.updateControlCenterItems(tiles);
        db.addRecentApp("org.example.mail");
        assertEquals(6, db.getEnabledControlCenterItems().get(0).getId());
        assertEquals("[org.example.mail]", db.getRecentApps(System.currentTimeMillis()).toString());

        db.clearAll();
        assertEquals(1, db.getEnabledControlCenterItems().get(0).getId());
        assertEquals(0, db.getRecentApps(System.currentTimeMillis()).size());
    }
}
