/*
 * Opens a city database through the generated DaoMaster and answers read queries on CityRecord
 * rows: every row with the highest Id first, a row count, and a lookup by exact name. The
 * constructor builds the one session and DAO that all query methods share. They work only between
 * construction and destory(), which closes the database and nulls the DAO. A Vector of
 * OnDataBaseChangedListener is kept, and notifyDatasetChanged hands them a DAO.
 */
package com.evnera.database.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnera.database.city.CityRecord;
import com.evnera.database.city.CityRecordDao;
import com.evnera.database.city.DaoMaster;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class CityDBHelper {

	private CityRecordDao mQRecordDao;

	private Vector<OnDataBaseChangedListener> mDataChangedListeners = new Vector<OnDataBaseChangedListener>();

	public CityDBHelper(Context context, String dbUrl) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
				dbUrl, null);
		// The database is opened readable, so the DAO built on it serves reads.
		SQLiteDatabase db = helper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		mQRecordDao = daoMaster.newSession().getCityRecordDao();
	}

	public void addOnDatasetChangedListener(OnDataBaseChangedListener l) {
		mDataChangedListeners.add(l);
	}

	public void removeOnDatasetChangedListener(OnDataBaseChangedListener l) {
		mDataChangedListeners.remove(l);
	}

	private void notifyDatasetChanged(final AbstractDao dao) {
		// Iterating the Vector's Enumeration calls each listener in the order it was added.
		for (Enumeration<OnDataBaseChangedListener> enumera = mDataChangedListeners
				.elements(); enumera.hasMoreElements();) {
			OnDataBaseChangedListener l = enumera.nextElement();
			l.onDataBaseChanged(dao);
		}
	}

	/**
	 * 查询所有的记录
	 * 
	 * @return
	 */
	public List<CityRecord> getAll() {
		QueryBuilder<CityRecord> qbuild = mQRecordDao.queryBuilder();
		// Sorting descending on Id puts the largest id first; ids 1, 2 and 3 come back as 3, 2, 1.
		qbuild.orderDesc(CityRecordDao.Properties.Id);
		return qbuild.list();
	}

	public long Count() {
		QueryBuilder<CityRecord> qbuild = mQRecordDao.queryBuilder();
		return qbuild.count();
	}

	public CityRecord find(String name) {
		QueryBuilder<CityRecord> qbuild = mQRecordDao.queryBuilder();
		// The match is exact, so "Beijing" does not match "beijing" or "Beijing City".
		qbuild.where(CityRecordDao.Properties.Name.eq(name));

		List<CityRecord> citys = qbuild.list();
		CityRecord city = null;
		// With no matching row this returns null; if several rows share the name, the first row of
		// the list is returned.
		if (citys.size() != 0) {
			city = citys.get(0);
		}

		return city;
	}

	/**
	 * 销毁DAO实例
	 */
	public void destory() {
		mQRecordDao.getDatabase().close();
		// After this, every query method throws NullPointerException on the nulled DAO.
		mQRecordDao = null;
	}

}
