/*
 * Maps QueryRecord objects to rows of QUERY_RECORD for greenDAO. createTable and dropTable manage
 * the schema. bindValues writes an entity into statement slots 1 to 3, while readKey and both
 * readEntity methods read the same three columns from a cursor, starting at a given offset. The
 * order id, keywords, date must stay the same in Properties, the CREATE statement, binding and
 * reading.
 */
package com.evnera.database.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table QUERY_RECORD.
*/
public class QueryRecordDao extends AbstractDao<QueryRecord, Long> {

    public static final String TABLENAME = "QUERY_RECORD";

    /**
     * Properties of entity QueryRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal matches the column's position in the table and its offset when reading a
         * cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeyWords = new Property(1, String.class, "KeyWords", false, "KEY_WORDS");
        public final static Property QueryDate = new Property(2, Date.class, "QueryDate", false, "QUERY_DATE");
    };


    public QueryRecordDao(DaoConfig config) {
        super(config);
    }
    
    public QueryRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY_WORDS is NOT NULL and UNIQUE, so inserting the same keywords twice fails on the
        // constraint. QUERY_DATE holds epoch milliseconds. The optional IF NOT EXISTS prefix is
        // applied to both the table and the index.
        db.execSQL("CREATE TABLE " + constraint + "'QUERY_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KEY_WORDS' TEXT NOT NULL UNIQUE ," + // 1: KeyWords
                "'QUERY_DATE' INTEGER);"); // 2: QueryDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_QUERY_RECORD_KEY_WORDS ON QUERY_RECORD" +
                " (KEY_WORDS);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUERY_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QueryRecord entity) {
        // Clearing first means a null id or date leaves its slot as NULL rather than a value from
        // the previous entity. A NULL _id lets SQLite assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null, so an entity without keywords cannot be saved.
        stmt.bindString(2, entity.getKeyWords());
 
        Date QueryDate = entity.getQueryDate();
        if (QueryDate != null) {
            // A date is stored as milliseconds since the epoch; for example, one second after the
            // epoch is stored as 1000.
            stmt.bindLong(3, QueryDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset allows reading from a cursor whose QUERY_RECORD columns do not start at index
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QueryRecord readEntity(Cursor cursor, int offset) {
        QueryRecord entity = new QueryRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // KeyWords
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // QueryDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QueryRecord entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyWords(cursor.getString(offset + 1));
        entity.setQueryDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QueryRecord entity, long rowId) {
        // Copying the row id into the entity lets it be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QueryRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
