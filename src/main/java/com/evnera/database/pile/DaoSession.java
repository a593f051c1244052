/*
 * Creates a greenDAO session over one SQLiteDatabase that holds a single DAO for ChargingStation
 * entities. The constructor copies that DAO's config, gives the copy an identity scope of the
 * requested type, and registers the DAO under its entity class. clear() empties only that scope.
 */
package com.evnera.database.pile;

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

    private final DaoConfig chargingStationDaoConfig;

    private final ChargingStationDao chargingStationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session instead of setting it on the
        // shared map entry. If the map has no entry for this DAO, the constructor fails here.
        chargingStationDaoConfig = daoConfigMap.get(ChargingStationDao.class).clone();
        chargingStationDaoConfig.initIdentityScope(type);

        chargingStationDao = new ChargingStationDao(chargingStationDaoConfig, this);

        registerDao(ChargingStation.class, chargingStationDao);
    }
    
    public void clear() {
        chargingStationDaoConfig.getIdentityScope().clear();
    }

    public ChargingStationDao getChargingStationDao() {
        return chargingStationDao;
    }

}
