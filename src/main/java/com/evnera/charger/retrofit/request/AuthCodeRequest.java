package com.evnera.charger.retrofit.request;

/**
 * utils/getAuthcode: the phone the SMS code goes to and what it is for (e.g. "register",
 * "resetLoginpwd", "bindNewPhone", "unbindPhone").
 */
public class AuthCodeRequest extends BaseRequest {

    @FieldName("phone")
    private String phone;

    @FieldName("action")
    private String action;

    public AuthCodeRequest(String phone, String action) {
        this.phone = phone;
        this.action = action;
    }
}
