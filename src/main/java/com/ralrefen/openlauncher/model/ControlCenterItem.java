package com.ralrefen.openlauncher.model;

/**
 * A control-centre tile: a row of the control_center table. Status 1 shows the tile in the
 * control centre, 0 keeps it in the "more" list; position orders the tiles.
 */
public class ControlCenterItem {

    private int id;
    private int position;
    private int status;
    private String name;

    public ControlCenterItem(int id, int position, int status, String name) {
        this.id = id;
        this.position = position;
        this.status = status;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
