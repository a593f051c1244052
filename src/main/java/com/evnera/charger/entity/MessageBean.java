/*
 * Plain holder of one message's fields, with getters and setters and no checks or derived values.
 */
package com.evnera.charger.entity;

/**
 * One message of the message centre (usermsg/queryUsermsgList).
 */
public class MessageBean {

    private String msgid;
    /**
     * An int type code that nothing here interprets.
     */
    private int msgtype;
    private String title;
    private String content;
    /**
     * Kept as a long; this class fixes no time unit.
     */
    private long createtime;
    /**
     * Read state as an int rather than a boolean; no value of it is given a meaning here.
     */
    private int isread;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

}
