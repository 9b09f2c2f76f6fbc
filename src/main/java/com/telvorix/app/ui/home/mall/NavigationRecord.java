package com.telvorix.app.ui.home.mall;

import java.io.Serializable;

/**
 * Plain value holder. Being Serializable, every field must stay serializable; today all are
 * primitives or String.
 */
class NavigationRecord implements Serializable{
    private long id;
    private  String name;
    private  String floor;
    private  long distance;
    private String category;
    private String address;
    private long  duration;

    /**
     * Values are stored as given, with no null or range checks. The string fields may therefore be
     * null, and distance or duration may be negative.
     */
    public NavigationRecord(long id, String name, String floor, long distance, String category, String address,long duration) {
        this.id = id;
        this.name = name;
        this.floor = floor;
        this.distance = distance;
        this.category = category;
        this.address = address;
        this.duration=duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
