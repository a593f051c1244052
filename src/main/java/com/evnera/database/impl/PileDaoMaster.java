/*
 * Read-only query front end for the ChargingStation table. The constructor opens the named
 * database through the generated DaoMaster and keeps one ChargingStationDao. Each query method
 * either builds a QueryBuilder on that DAO or passes a raw clause, and returns the matching rows
 * as a list. The filters are a map bounding box, an address substring, a destination type, type
 * plus substring, or none, and most take offset and limit for paging. closeDatabase() ends use of
 * the instance; any later call fails on the nulled DAO.
 */
package com.evnera.database.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.model.LatLngBounds;
import com.evnera.database.pile.ChargingStation;
import com.evnera.database.pile.ChargingStationDao;
import com.evnera.database.pile.DaoMaster;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PileDaoMaster {

	private ChargingStationDao mChargeStationDao;

	public PileDaoMaster(Context context, String name) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, name, null);
		SQLiteDatabase db = helper.getReadableDatabase(); // 竟然是只读方式

		DaoMaster daoMaster = new DaoMaster(db);
		mChargeStationDao = daoMaster.newSession().getChargingStationDao();
	}

	/**
	 * No filter and no paging, so the whole table is loaded into memory at once.
	 */
	public List<ChargingStation> query() {
		QueryBuilder<ChargingStation> query = mChargeStationDao.queryBuilder();

		return query.list();
	}

	public List<ChargingStation> query(LatLngBounds bbox, int offset, int limit) {
		// All four edges are inclusive: with southwest (30.0, 120.0) and northeast (31.0, 121.0),
		// a station at (30.5, 120.5) and one exactly at (31.0, 121.0) are both returned.
		QueryBuilder<ChargingStation> query = mChargeStationDao.queryBuilder().where(
				ChargingStationDao.Properties.Latitude.ge(bbox.southwest.latitude),
				ChargingStationDao.Properties.Longitude.ge(bbox.southwest.longitude),
				ChargingStationDao.Properties.Latitude.le(bbox.northeast.latitude),
				ChargingStationDao.Properties.Longitude.le(bbox.northeast.longitude));
		// Offset skips that many matching rows and limit caps the page; offset 20 with limit 10
		// gives the 21st to 30th match in the order SQLite returns them.
		query.offset(offset);
		query.limit(limit);

		return query.list();
	}

	public List<ChargingStation> query(String where) {

		// The string goes to queryRaw with no selection arguments, so any values must be written
		// into the clause text itself.
		return mChargeStationDao.queryRaw(where);
	}

	public List<ChargingStation> query(String matchName, int offset, int limit) {
		QueryBuilder<ChargingStation> query = mChargeStationDao.queryBuilder().where(
				ChargingStationDao.Properties.Address.like("%" + matchName + "%"));
		query.offset(offset);
		query.limit(limit);

		return query.list();
	}

	public List<ChargingStation> queryByType(String type, int offset, int limit) {
		// Only rows whose destType equals type exactly are kept, then paged.
		QueryBuilder<ChargingStation> query = mChargeStationDao.queryBuilder().where(
				ChargingStationDao.Properties.DestType.eq(type));

		query.offset(offset);
		query.limit(limit);
		return query.list();
	}

	public List<ChargingStation> queryByType(String type, String match, int offset, int limit) {
		// Both conditions must hold: an exact destType and an address that contains match.
		QueryBuilder<ChargingStation> query = mChargeStationDao.queryBuilder().where(
				ChargingStationDao.Properties.DestType.eq(type),
				ChargingStationDao.Properties.Address.like("%" + match + "%"));

		query.offset(offset);
		query.limit(limit);
		return query.list();
	}

	public List<ChargingStation> query(int offset, int limit) {
		// No where clause and no ordering, so page boundaries follow the order SQLite returns rows
		// in.
		QueryBuilder<ChargingStation> query = mChargeStationDao.queryBuilder();

		query.offset(offset);
		query.limit(limit);
		return query.list();
	}

	/**
	 * 关闭DAO实例
	 */
	public void closeDatabase() {
		mChargeStationDao.getDatabase().close();
		// Later queries throw NullPointerException because the DAO is gone.
		mChargeStationDao = null;
	}
}
