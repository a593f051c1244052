/*
 * Creates a greenDAO session over one SQLiteDatabase that holds the QueryRecordDao for saved
 * search records. The constructor clones that DAO's config from the map, sets an identity scope of
 * the given type on the copy, and then builds and registers the DAO. clear() empties that scope.
 */
package com.evnera.database.query;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig queryRecordDaoConfig;

    private final QueryRecordDao queryRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        queryRecordDaoConfig = daoConfigMap.get(QueryRecordDao.class).clone();
        queryRecordDaoConfig.initIdentityScope(type);

        queryRecordDao = new QueryRecordDao(queryRecordDaoConfig, this);

        // Registering by entity class lets the session's generic entity calls reach this DAO.
        registerDao(QueryRecord.class, queryRecordDao);
    }
    
    public void clear() {
        queryRecordDaoConfig.getIdentityScope().clear();
    }

    public QueryRecordDao getQueryRecordDao() {
        return queryRecordDao;
    }

}
