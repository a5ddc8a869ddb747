package com.ralrefen.openlauncher.model;

import java.io.Serializable;

/**
 * A city found by the weather host's city search, read from its JSON by Gson and passed between
 * the search screens as the "data" extra.
 */
public class SearchLocation implements Serializable {

    private String name;
    private String state;
    private String country;
    private String coord_lat;
    private String coord_lon;
    private String address;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCoord_lat() {
        return coord_lat;
    }

    public String getCoord_lon() {
        return coord_lon;
    }

    public String getAddress() {
        return address;
    }
}
