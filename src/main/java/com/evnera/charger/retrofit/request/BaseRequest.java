package com.evnera.charger.retrofit.request;

/**
 * Body of every IChargerRequest call. RequestManager sends the fields of the request's
 * class and its superclasses as one JSON object, each under its @FieldName key.
 */
public class BaseRequest {

    @FieldName("userid")
    private String userid;

    @FieldName("token")
    private String token;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
