/*
 * Plain holder of the signed-in account's fields, with a getter and setter for each. There is no
 * validation or derived value, so every setter accepts any input, including null strings. Any rule
 * on a value, such as the forms sex or birthday are said to take, must be kept by whoever fills
 * the object.
 */
package com.evnera.charger.entity;

/**
 * The signed-in account as the server sends it (Gson field names). sex is "f" or "m"; birthday is
 * epoch milliseconds.
 */
public class User {

    private String userid;
    /**
     * The session token as received; this class neither checks nor refreshes it.
     */
    private String token;
    private String username;
    private String phone;
    /**
     * An int account status code that nothing here interprets.
     */
    private int accstatus;
    private String virtalcardid;
    /**
     * Bonus and balance are doubles with no rounding or sign check.
     */
    private double realbonus;
    private double realbalance;
    /**
     * The user's own invite code; inviteperson holds the inviter's value, and the two are not
     * linked here.
     */
    private String invitecode;
    private String inviteperson;
    private String photo;
    private String nickname;
    private String sex;
    private long birthday;
    private String mail;
    private String location;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAccstatus() {
        return accstatus;
    }

    public void setAccstatus(int accstatus) {
        this.accstatus = accstatus;
    }

    public String getVirtalcardid() {
        return virtalcardid;
    }

    public void setVirtalcardid(String virtalcardid) {
        this.virtalcardid = virtalcardid;
    }

    public double getRealbonus() {
        return realbonus;
    }

    public void setRealbonus(double realbonus) {
        this.realbonus = realbonus;
    }

    public double getRealbalance() {
        return realbalance;
    }

    public void setRealbalance(double realbalance) {
        this.realbalance = realbalance;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getInviteperson() {
        return inviteperson;
    }

    public void setInviteperson(String inviteperson) {
        this.inviteperson = inviteperson;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
