/*
 * Holds one saved search: an id that stays null until QueryRecordDao copies in the row id after
 * insert, the keyword text, and the date of the query. The DAO builds instances through the
 * three-argument constructor or the setters and reads them through the getters.
 */
package com.evnera.database.query;

import java.util.Date;

/**
 * Entity mapped to table QUERY_RECORD.
 */
public class QueryRecord {

    private Long id;
    private String KeyWords;
    private Date QueryDate;

    public QueryRecord() {
    }

    public QueryRecord(Long id) {
        this.id = id;
    }

    public QueryRecord(Long id, String KeyWords, Date QueryDate) {
        this.id = id;
        this.KeyWords = KeyWords;
        this.QueryDate = QueryDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String KeyWords) {
        this.KeyWords = KeyWords;
    }

    public Date getQueryDate() {
        return QueryDate;
    }

    public void setQueryDate(Date QueryDate) {
        this.QueryDate = QueryDate;
    }

}
