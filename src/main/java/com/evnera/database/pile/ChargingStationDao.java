/*
 * Maps ChargingStation objects to the SQLite table ChargingStation for greenDAO's AbstractDao,
 * which runs inserts, loads and queries while this class supplies the table-specific pieces.
 * Properties gives each column an ordinal, a Java type, a property name, a key flag and a column
 * name. The ordinal fixes the column's position in createTable, its statement parameter in
 * bindValues (ordinal + 1, since parameters start at 1) and its cursor column in readEntity
 * (offset + ordinal). The key is the caller-supplied String ID, not a generated row id. Adding or
 * moving a column means changing all these places together.
 */
package com.evnera.database.pile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ChargingStation".
 */
public class ChargingStationDao extends AbstractDao<ChargingStation, String> {

	/**
	 * The same name appears quoted in the CREATE and DROP statements below.
	 */
	public static final String TABLENAME = "ChargingStation";

	/**
	 * Properties of entity ChargingStation.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The fourth argument marks the primary key; ID is the only property with true.
		 */
		public final static Property ID = new Property(0, String.class, "ID", true, "ID");
		public final static Property Address = new Property(1, String.class, "address", false, "address");
		public final static Property City = new Property(2, String.class, "city", false, "city");
		public final static Property DestType = new Property(3, String.class, "destType", false, "destType");
		public final static Property OwnerType = new Property(4, Integer.class, "ownerType", false, "ownerType");
		/**
		 * Prices are Double and stored in REAL columns.
		 */
		public final static Property ChargePriceMin = new Property(5, Double.class, "chargePriceMin", false,
				"chargePriceMin");
		public final static Property ChargePriceMax = new Property(6, Double.class, "chargePriceMax", false,
				"chargePriceMax");
		public final static Property ParkPrice = new Property(7, Double.class, "parkPrice", false, "parkPrice");
		public final static Property TotalNum = new Property(8, Integer.class, "totalNum", false, "totalNum");
		public final static Property FastPileCount = new Property(9, Integer.class, "fastPileCount", false, "fastPileCount");
		public final static Property FreeTerminalNum = new Property(10, Integer.class, "freeTerminalNum", false, "freeTerminalNum");
		/**
		 * Latitude and Longitude are the properties PileDaoMaster uses for its bounding-box
		 * filter.
		 */
		public final static Property Latitude = new Property(11, Double.class, "latitude", false, "latitude");
		public final static Property Longitude = new Property(12, Double.class, "longitude", false, "longitude");
		public final static Property Bdlatitude = new Property(13, Double.class, "bdlatitude", false, "bdlatitude");
		public final static Property Bdlongitude = new Property(14, Double.class, "bdlongitude", false, "bdlongitude");
		/**
		 * Name is a separate column from Address; the substring searches in PileDaoMaster look
		 * only at Address.
		 */
		public final static Property Name = new Property(15, String.class, "name", false, "name");
		public final static Property User = new Property(16, String.class, "user", false, "user");
		public final static Property SlowPileCount = new Property(17, Integer.class, "slowPileCount", false, "slowPileCount");
		/**
		 * Ordinal 18 is the last, so a row spans 19 columns.
		 */
		public final static Property UseState = new Property(18, Integer.class, "useState", false, "useState");
	};

	public ChargingStationDao(DaoConfig config) {
		super(config);
	}

	/**
	 * This form also keeps the owning session for AbstractDao.
	 */
	public ChargingStationDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS 'ChargingStation' (",
		// so running it against an existing table changes nothing; with false it raises an SQL
		// error if the table exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// String fields become TEXT, Integer fields INTEGER and Double fields REAL, in ordinal
		// order; only ID is PRIMARY KEY NOT NULL.
		db.execSQL("CREATE TABLE " + constraint + "'ChargingStation' (" + //
				"'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: ID
				"'address' TEXT," + // 1: address
				"'city' TEXT," + // 2: city
				"'destType' TEXT," + // 3: destType
				"'ownerType' INTEGER," + // 4: ownerType
				"'chargePriceMin' REAL," + // 5: chargePriceMin
				"'chargePriceMax' REAL," + // 6: chargePriceMax
				"'parkPrice' REAL," + // 7: parkPrice
				"'totalNum' INTEGER," + // 8: totalNum
				"'fastPileCount' INTEGER," + // 9: fastPileCount
				"'freeTerminalNum' INTEGER," + // 10: freeTerminalNum
				"'latitude' REAL," + // 11: latitude
				"'longitude' REAL," + // 12: longitude
				"'bdlatitude' REAL," + // 13: bdlatitude
				"'bdlongitude' REAL," + // 14: bdlongitude
				"'name' TEXT," + // 15: name
				"'user' TEXT," + // 16: user
				"'slowPileCount' INTEGER," + // 17: slowPileCount
				"'useState' INTEGER);"); // 18: useState
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false and no such table, execSQL throws.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ChargingStation'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ChargingStation entity) {
		// Clearing first means a null field leaves its parameter as NULL instead of keeping a
		// value bound for an earlier entity when the statement is reused.
		stmt.clearBindings();

		String ID = entity.getID();
		if (ID != null) {
			// Parameter 1 is ordinal 0 plus one; each later bind follows the same rule.
			stmt.bindString(1, ID);
		}
 
		String address = entity.getAddress();
		if (address != null) {
			stmt.bindString(2, address);
		}
 
		String city = entity.getCity();
		if (city != null) {
			stmt.bindString(3, city);
		}
 
		String destType = entity.getDestType();
		if (destType != null) {
			stmt.bindString(4, destType);
		}
 
		Integer ownerType = entity.getOwnerType();
		if (ownerType != null) {
			// The Integer is unboxed and widened to long for bindLong.
			stmt.bindLong(5, ownerType);
		}
 
		Double chargePriceMin = entity.getChargePriceMin();
		if (chargePriceMin != null) {
			// Doubles bind unchanged into their REAL column.
			stmt.bindDouble(6, chargePriceMin);
		}
 
		Double chargePriceMax = entity.getChargePriceMax();
		if (chargePriceMax != null) {
			stmt.bindDouble(7, chargePriceMax);
		}
 
		Double parkPrice = entity.getParkPrice();
		if (parkPrice != null) {
			stmt.bindDouble(8, parkPrice);
		}
 
		Integer totalNum = entity.getTotalNum();
		if (totalNum != null) {
			stmt.bindLong(9, totalNum);
		}
 
		Integer fastPileCount = entity.getFastPileCount();
		if (fastPileCount != null) {
			stmt.bindLong(10, fastPileCount);
		}
 
		Integer freeTerminalNum = entity.getFreeTerminalNum();
		if (freeTerminalNum != null) {
			stmt.bindLong(11, freeTerminalNum);
		}
 
		Double latitude = entity.getLatitude();
		if (latitude != null) {
			// Parameter 12 is the latitude column, ordinal 11.
			stmt.bindDouble(12, latitude);
		}
 
		Double longitude = entity.getLongitude();
		if (longitude != null) {
			stmt.bindDouble(13, longitude);
		}
 
		Double bdlatitude = entity.getBdlatitude();
		if (bdlatitude != null) {
			stmt.bindDouble(14, bdlatitude);
		}
 
		Double bdlongitude = entity.getBdlongitude();
		if (bdlongitude != null) {
			stmt.bindDouble(15, bdlongitude);
		}
 
		String name = entity.getName();
		if (name != null) {
			// Parameter 16 carries the name column, ordinal 15.
			stmt.bindString(16, name);
		}
 
		String user = entity.getUser();
		if (user != null) {
			stmt.bindString(17, user);
		}
 
		Integer slowPileCount = entity.getSlowPileCount();
		if (slowPileCount != null) {
			stmt.bindLong(18, slowPileCount);
		}
 
		Integer useState = entity.getUseState();
		if (useState != null) {
			// Parameter 19 is the last, matching the 19 columns in createTable.
			stmt.bindLong(19, useState);
		}
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the first column of this entity's block; a NULL there reads as null.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ChargingStation readEntity(Cursor cursor, int offset) {
		// Offset is where this entity's columns start in the cursor; with offset 5, ID comes from
		// column 5 and address from column 6. Each NULL column becomes a null field.
		ChargingStation entity = new ChargingStation( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // destType
				cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ownerType
				cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // chargePriceMin
				cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // chargePriceMax
				cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // parkPrice
				cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // totalNum
				cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // fastPileCount
				cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // freeTerminalNum
				cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // latitude
				cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // longitude
				cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // bdlatitude
				cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // bdlongitude
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // name
				cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // user
				cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // slowPileCount
				cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // useState
		);
		// A new object on every call; the overload below refills an existing one.
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ChargingStation entity, int offset) {
		// Same mapping as the constructor form, but written through setters into an object the
		// caller already holds.
		entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setDestType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setOwnerType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setChargePriceMin(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
		entity.setChargePriceMax(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
		entity.setParkPrice(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
		entity.setTotalNum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
		entity.setFastPileCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
		entity.setFreeTerminalNum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
		entity.setLatitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
		entity.setLongitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
		entity.setBdlatitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
		entity.setBdlongitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
		entity.setName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setSlowPileCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
		entity.setUseState(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(ChargingStation entity, long rowId) {
		// The row id is ignored because the key is the text ID the entity already carries.
		return entity.getID();
	}

	/** @inheritdoc */
	@Override
	public String getKey(ChargingStation entity) {
		// A null entity yields a null key rather than a NullPointerException.
		if (entity != null) {
			return entity.getID();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// True matches the setter form of readEntity, which writes into existing entities in
		// place.
		return true;
	}
}
