/*
 * Holds one location entry as seven plain fields, each with a getter and a setter: the longs id,
 * parent and category, and the strings name, address, type and display. It implements
 * Serializable, and every field is a long or a String, so Java serialization can write a whole
 * record. The setters overwrite values without checks, so a record stays fully mutable after
 * construction.
 */
package com.telvorix.app.ui.home.mall;

import java.io.Serializable;

class NavigationRecord implements Serializable{
    /**
     * parent is only a stored number. Nothing in this class resolves it or links it to another
     * record, so it need not match any existing id.
     */
    private long id;
    private  String name;
    private  String address;
    private  long parent;
    private String type;
    private String display;
    private long  category;

    /**
     * Values are stored as given, with no null or range checks. The string fields may therefore be
     * null. The order is that of logLocations: id, name, address, parent, type, display, category.
     */
    public NavigationRecord(long id, String name, String address, long parent, String type, String display,long category) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.parent = parent;
        this.type = type;
        this.display = display;
        this.category=category;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }
}
