/*
 * Holds a picked place: city, name, description and position, set once through the constructor
 * with no setters. It is Serializable, so it can be put whole into an Intent or Bundle extra.
 */
package com.example.moliao.bean;

import java.io.Serializable;

/**
 * A picked place: the city, the place name, its description and its position.
 */
public class AddressBean implements Serializable {

    private String city;
    private String name;
    private String describe;
    /**
     * Longitude and latitude are kept as floats, not doubles.
     */
    private float lon;
    private float lat;

    public AddressBean(String city, String name, String describe, float lon, float lat) {
        this.city = city;
        this.name = name;
        this.describe = describe;
        this.lon = lon;
        this.lat = lat;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }
}
