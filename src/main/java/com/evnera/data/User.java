/*
 * Holds a user's profile and session data as a mutable bean, with one getter and one setter per
 * field. Its only logic is isAvalid, which accepts the user only when both the user id and the
 * token are non-empty. Balance and coupon balance are strings, so any arithmetic needs parsing by
 * the caller.
 */
package com.evnera.data;

/**
 * @ClassName: User
 */
public class User {
    private String userId;
    private String phone;
    private String token;// 这个token在手机不继承
    private String nickName;
    private String alias;
    /**
     * The login and registration times are raw long values, and no unit is fixed here.
     */
    private long logindata;
    private int groupLevel;
    private String balance;// 账户余额 账户金额=余额
    private String couponBalance;// 优惠卷信息
    /**
     * active and groupstatus are raw int codes, and this class gives them no meaning.
     */
    private int active;
    private String photo;
    private String sex;
    /**
     * Stays false until a caller sets it.
     */
    private boolean initPayPwd;
    private String groupname;//集团名称
    private int groupstatus;//集团状态
    private String email;
    private long regdate;//注册时间

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAlias() {
        return alias;
    }

    public long getLogindata() {
        return logindata;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public String getBalance() {
        return balance;
    }

    public String getCouponBalance() {
        return couponBalance;
    }

    public int getActive() {
        return active;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public boolean isInitPayPwd() {
        return initPayPwd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLogindata(long logindata) {
        this.logindata = logindata;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCouponBalance(String couponBalance) {
        this.couponBalance = couponBalance;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setInitPayPwd(boolean initPayPwd) {
        this.initPayPwd = initPayPwd;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getGroupstatus() {
        return groupstatus;
    }

    public void setGroupstatus(int groupstatus) {
        this.groupstatus = groupstatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getRegdate() {
        return regdate;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    /**
     * Checks for null before reading the length, so a null or empty id or token both fail. For
     * example, userId "42" with a null token returns false. Phone and the other fields play no
     * part in the result.
     */
    public boolean isAvalid() {
        return (this.userId != null && this.userId.length() != 0)
                && (this.token != null && this.token.length() != 0);
    }
}
