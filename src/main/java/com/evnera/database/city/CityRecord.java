/*
 * Holds one row of the city table as boxed fields, so any column can be null. The parent column
 * links a city to its province row, and a province has 0 there.
 */
package com.evnera.database.city;

/**
 * Entity mapped to table "CityRecord" (prebuilt asset city.sqlite).
 */
public class CityRecord {

    private Long id;
    private String name;
    private Double latitude;
    private Double longitude;
    /** id of the province, 0 for a province */
    private Integer parent;
    /** administrative code (the city picker of the newer screens in com.evnera.charger.activity reads it) */
    private String adcode;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public CityRecord() {
    }

    /**
     * adcode is not among the arguments and stays null until setAdcode is called.
     */
    public CityRecord(Long id, String name, Double latitude, Double longitude, Integer parent) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.parent = parent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        // Only this setter fills adcode, since neither constructor takes it.
        this.adcode = adcode;
    }

}
