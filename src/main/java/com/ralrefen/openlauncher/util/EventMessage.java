package com.ralrefen.openlauncher.util;

/**
 * An event posted on the EventBus to OverlayService: an action name, whether to show or hide, and
 * a delay in milliseconds.
 */
public class EventMessage {

    private String action;
    private boolean show;
    private int delay;

    public EventMessage(String action) {
        this.action = action;
    }

    public EventMessage(String action, int delay) {
        this.action = action;
        this.delay = delay;
    }

    public EventMessage(String action, boolean show) {
        this.action = action;
        this.show = show;
    }

    public EventMessage(String action, boolean show, int delay) {
        this.action = action;
        this.show = show;
        this.delay = delay;
    }

    public String getAction() {
        return action;
    }

    public boolean isShow() {
        return show;
    }

    public int getDelay() {
        return delay;
    }
}
