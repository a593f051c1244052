/*
 * Maps CityRecord objects to rows of the SQLite table CityRecord for greenDAO's AbstractDao. One
 * column order (0 id, 1 name, 2 latitude, 3 longitude, 4 parent, 5 adcode) is shared by the
 * Properties ordinals, the CREATE TABLE statement, the 1-based bind slots in bindValues and the
 * cursor offsets in readEntity, so all four must change together. A null field is left unbound and
 * stored as NULL, and a NULL column reads back as null rather than 0. A null id lets SQLite pick
 * the row id, which updateKeyAfterInsert then writes back into the entity.
 */
package com.evnera.database.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CityRecord".
*/
public class CityRecordDao extends AbstractDao<CityRecord, Long> {

    /**
     * Used unquoted here, and single-quoted inside the SQL below.
     */
    public static final String TABLENAME = "CityRecord";

    /**
     * Properties of entity CityRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position and must match the order used in readEntity;
         * only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "longitude");
        /**
         * Stored as INTEGER, bound with bindLong and read back with getInt.
         */
        public final static Property Parent = new Property(4, Integer.class, "parent", false, "parent");
        public final static Property Adcode = new Property(5, String.class, "adcode", false, "adcode");
    };


    public CityRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CityRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, this can run on a database file that already holds the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // 'id' INTEGER PRIMARY KEY makes id the SQLite row id, so an insert that leaves it unbound
        // gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'CityRecord' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'name' TEXT," + // 1: name
                "'latitude' REAL," + // 2: latitude
                "'longitude' REAL," + // 3: longitude
                "'parent' INTEGER," + // 4: parent
                "'adcode' TEXT);"); // 5: adcode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS 'CityRecord', which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CityRecord'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CityRecord entity) {
        // The statement is reused across entities; without clearing it, a field that is null now
        // would keep the previous entity's value in its slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, so column n is bound at slot n + 1.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
        Integer parent = entity.getParent();
        if (parent != null) {
            stmt.bindLong(5, parent);
        }
        String adcode = entity.getAdcode();
        if (adcode != null) {
            stmt.bindString(6, adcode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start later in the cursor row; the key is always the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CityRecord readEntity(Cursor cursor, int offset) {
        CityRecord entity = new CityRecord();
        // Filling goes through the three-argument overload, so both read paths share one column
        // mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityRecord entity, int offset) {
        // The isNull checks keep NULL columns as null; calling getLong alone would turn them into
        // 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setParent(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAdcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CityRecord entity, long rowId) {
        // For example, an entity inserted with a null id, for which SQLite assigns row 42, leaves
        // here with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CityRecord entity) {
        // A null entity gives a null key instead of throwing.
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
