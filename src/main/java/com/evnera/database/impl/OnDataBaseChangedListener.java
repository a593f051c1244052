/*
 * Callback that receives the DAO whose data has changed.
 */
package com.evnera.database.impl;

import de.greenrobot.dao.AbstractDao;

/**
 * 数据发生变化的监听
 *
 */
@SuppressWarnings("rawtypes")
public interface OnDataBaseChangedListener {
	public void onDataBaseChanged(AbstractDao dao);
}
