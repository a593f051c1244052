/*
 * A plain holder for three string values, with getters and setters and no other logic. Unlike the
 * other entities it is not Parcelable, so it cannot be written into a Parcel directly.
 */
package com.evnera.charger.entity;

public class PlaceProp {

    private String cstid;
    private String stationType;
    private String photo;

    public String getCstid() {
        return cstid;
    }

    public void setCstid(String cstid) {
        this.cstid = cstid;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
