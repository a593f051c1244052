/*
 * Keeps a history of search keywords in a writable database. The constructor opens it and keeps
 * one QueryRecordDao. saveOrUpdate, delete and clear change rows and then hand that DAO to every
 * registered OnDataBaseChangedListener, so listeners can reread the data. The read methods return
 * records with the newest QueryDate first, filtered by keyword prefix, paged, or unfiltered.
 * destory() closes the database and nulls the DAO, after which every method fails.
 */
package com.evnera.database.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnera.database.query.DaoMaster;
import com.evnera.database.query.QueryRecord;
import com.evnera.database.query.QueryRecordDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class QueryRecordManager {
	private QueryRecordDao mQRecordDao;
	
	private Vector<OnDataBaseChangedListener> mDataChangedListeners = new Vector<OnDataBaseChangedListener>();
	
	public QueryRecordManager(Context context, String dbUrl) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbUrl, null); //数据库不存在则建立数据库
        // Unlike the other helpers, this opens the database writable because the history is
        // inserted into and deleted from.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);     
        mQRecordDao = daoMaster.newSession().getQueryRecordDao();  
	}
	
	public void addOnDatasetChangedListener(OnDataBaseChangedListener l) {
		mDataChangedListeners.add(l);
	}

	public void removeOnDatasetChangedListener(OnDataBaseChangedListener l) {
		mDataChangedListeners.remove(l);
	}

	private void notifyDatasetChanged(final AbstractDao dao) {
		for (Enumeration<OnDataBaseChangedListener> enumera = mDataChangedListeners.elements(); enumera
				.hasMoreElements();) {
			OnDataBaseChangedListener l = enumera.nextElement();
			l.onDataBaseChanged(dao);
		}
	}
	
	/**
	 * 保存或更新记录
	 * @param keywords
	 */
	public void saveOrUpdate(String keywords) {
		// The id is null, so the key comes from the database, and the current time is stamped; a
		// keyword saved again therefore carries the newest date.
		QueryRecord qRecord = new QueryRecord(null, keywords, new Date());
		
		mQRecordDao.insertOrReplace(qRecord);
		// Listeners are notified only after the write returns, so a reread sees the new row.
		notifyDatasetChanged(mQRecordDao);
	}

	/**
	 * 查找类似关键字的记录 按时间降序排列
	 * 
	 * @param str
	 * @return
	 */
	public List<QueryRecord> queryByText(String str) {
		QueryBuilder<QueryRecord> qbuild = mQRecordDao.queryBuilder();
		// This is a prefix match: "ch" matches "charging" but not "fast ch"; a % or _ in str also
		// acts as a wildcard.
		qbuild.where(QueryRecordDao.Properties.KeyWords.like(str+"%"));
		qbuild.orderDesc(QueryRecordDao.Properties.QueryDate);
		return qbuild.list();
	}
	
	/**
	 * 分页查询
	 * @param offset 偏移数量
	 * @param limit  限制最大查询的数量
	 * @return
	 */
	public List<QueryRecord> query(int offset,int limit) {
		QueryBuilder<QueryRecord> qbuild = mQRecordDao.queryBuilder();
		// The order of the builder calls does not matter; offset 10 with limit 10 returns the 11th
		// to 20th newest records.
		qbuild.limit(limit).offset(offset).orderDesc(QueryRecordDao.Properties.QueryDate);
		
		return qbuild.list();
	}

	/**
	 * 查询所有的记录
	 * @return
	 */
	public List<QueryRecord> getAll() {
		QueryBuilder<QueryRecord> qbuild = mQRecordDao.queryBuilder();
		qbuild.orderDesc(QueryRecordDao.Properties.QueryDate); //按照时间的先后降序排列
		return qbuild.list();
	}
	
	/**
	 * 删除所有记录
	 */
	public void clear() {
		mQRecordDao.deleteAll();
		// Listeners are told even when the table was already empty.
		notifyDatasetChanged(mQRecordDao);
	}
	
	/**
	 *  删除指定记录
	 * @param rec
	 */
	public void delete(QueryRecord rec) {
		mQRecordDao.delete(rec);
		// Notification follows the delete, so listeners see the record already removed.
		notifyDatasetChanged(mQRecordDao);
	}

	public long Count() {
		QueryBuilder<QueryRecord> qbuild = mQRecordDao.queryBuilder();
		// Counts every record with no filter.
		return qbuild.count();
	}

	/**
	 * 销毁DAO实例
	 */
	public void destory() {
		mQRecordDao.getDatabase().close();
		// Any method called after this throws NullPointerException.
		mQRecordDao = null;
	}
}
