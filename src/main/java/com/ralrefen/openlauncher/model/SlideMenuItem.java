package com.ralrefen.openlauncher.model;

/**
 * A section of the slide menu (apps, contacts, weather): a row of the slide_menu table. Status 1
 * shows the section, 0 keeps it in the "more" list; position orders the sections.
 */
public class SlideMenuItem {

    private int id;
    private String name;
    private int position;
    private int status;

    public SlideMenuItem(int id, String name, int position, int status) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.status = status;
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
