/*
 * Holds one area name, as read from the AREA key.
 */
package com.lansalio.teamroserise.models;

public class LocalArea {
    private String area;

    public LocalArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }
}
