/*
 * Builds a greenDAO session with one DAO, for CityRecord. The constructor clones the shared
 * CityRecordDao config, gives the clone an identity scope of the requested type, then creates and
 * registers the DAO. clear empties that scope's cache.
 */
package com.evnera.database.city;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityRecordDaoConfig;

    private final CityRecordDao cityRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared map entry. If the
        // entry is missing, the clone call throws.
        cityRecordDaoConfig = daoConfigMap.get(CityRecordDao.class).clone();
        cityRecordDaoConfig.initIdentityScope(type);

        cityRecordDao = new CityRecordDao(cityRecordDaoConfig, this);

        registerDao(CityRecord.class, cityRecordDao);
    }

    public void clear() {
        cityRecordDaoConfig.getIdentityScope().clear();
    }

    public CityRecordDao getCityRecordDao() {
        return cityRecordDao;
    }

}
