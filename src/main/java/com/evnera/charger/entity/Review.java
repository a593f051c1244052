/*
 * Plain holder of one station review: author, photo, score, text and time, with no checks or
 * derived values.
 */
package com.evnera.charger.entity;

/**
 * One review of a station (station/queryStationEvaluates).
 */
public class Review {

    private String nickname;
    private String photo;
    /**
     * The score is a double with no range enforced.
     */
    private double score;
    private String content;
    /**
     * Kept as a long; this class fixes no time unit.
     */
    private long evaltime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEvaltime() {
        return evaltime;
    }

    public void setEvaltime(long evaltime) {
        this.evaltime = evaltime;
    }

}
