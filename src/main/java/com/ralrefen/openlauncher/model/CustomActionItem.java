package com.ralrefen.openlauncher.model;

/**
 * An action the assistive-touch button can run, with its code and label.
 */
public class CustomActionItem {

    private int id;
    private String name;

    public CustomActionItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
