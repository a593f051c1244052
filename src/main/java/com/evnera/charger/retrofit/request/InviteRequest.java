package com.evnera.charger.retrofit.request;

/**
 * account/inputInviteperson: the invitation code of the person who invited the user.
 */
public class InviteRequest extends BaseRequest {

    @FieldName("inviteperson")
    private String inviteperson;

    public void setInviteperson(String inviteperson) {
        this.inviteperson = inviteperson;
    }
}
