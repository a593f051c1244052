/*
 * Reads charging stations from a local store opened from a file path and returns them as map-ready
 * PilesSite objects. Each public query method schedules a task on the shared work threads. That
 * task reads the mPileDaoMaster field, asks it for ChargingStation rows, converts each row with
 * getPilesSite and passes the whole list to the callback. The constructor opens the store and
 * destory closes it and nulls the field, so any task that starts after destory returns without
 * calling back.
 */
package com.evnera.amap;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.evnera.charger.SystemRuntime;
import com.evnera.database.impl.PileDaoMaster;
import com.evnera.database.pile.ChargingStation;

import java.util.ArrayList;
import java.util.List;

public class SQLitePileProvide {

    /**
     * Opens the store at filePath; every query method schedules work only while the resulting
     * field is non-null.
     */
    public SQLitePileProvide(Context context, String filePath) {
        mPileDaoMaster = new PileDaoMaster(context, filePath);
    }

    /**
     * Receives the converted list from inside the scheduled task, not on the thread that started
     * the query, and is never called if the provider was destroyed first.
     */
    public interface OnQueryChargingStation {
        void onQuery(List<PilesSite> chargingStationList);
    }

    /**
     * If the provider is already destroyed when this is called, nothing is scheduled and the
     * callback never fires.
     */
    public void query(String type, final OnQueryChargingStation callback) {
        if (mPileDaoMaster != null) {
            SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                @Override
                public void run() {
                    // The field is read again inside the task because destory may have nulled it
                    // between scheduling and running; in that case the task exits without calling
                    // back.
                    PileDaoMaster dao = mPileDaoMaster;
                    if (dao == null) {
                        return;
                    }
                    List<ChargingStation> list = dao.query();
                    // Rows are converted only when there is a receiver; with a null callback the
                    // store is still queried but the result is discarded.
                    if (callback != null) {
                        List<PilesSite> pilesSites = new ArrayList<PilesSite>();
                        for (ChargingStation chargingStation : list) {
                            pilesSites.add(getPilesSite(chargingStation));
                        }
                        callback.onQuery(pilesSites);
                    }
                }
            });
        }
    }

    /**
     * whereSql reaches the store unchanged as a filter, so its syntax is the caller's
     * responsibility; scheduling, re-check and conversion match the other queries.
     */
    public void queryRaw(final String whereSql, final OnQueryChargingStation callback) {
        if (mPileDaoMaster != null) {
            SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                @Override
                public void run() {
                    PileDaoMaster dao = mPileDaoMaster;
                    if (dao == null) {
                        return;
                    }
                    List<ChargingStation> list = dao.query(whereSql);
                    if (callback != null) {
                        List<PilesSite> pilesSites = new ArrayList<PilesSite>();
                        for (ChargingStation chargingStation : list) {
                            pilesSites.add(getPilesSite(chargingStation));
                        }
                        callback.onQuery(pilesSites);
                    }
                }
            });
        }
    }

    /**
     * Asks the store for the stations inside bbox for the given page, passing ext through
     * unchanged.
     */
    public void query(final LatLngBounds bbox, String kw, final int page, final int ext,
                      final OnQueryChargingStation callback) {
        if (mPileDaoMaster != null) {
            SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                @Override
                public void run() {
                    PileDaoMaster dao = mPileDaoMaster;
                    if (dao == null) {
                        return;
                    }
                    List<ChargingStation> list =
                            dao.query(bbox, page, ext);
                    if (callback != null) {
                        List<PilesSite> pilesSites = new ArrayList<PilesSite>();
                        for (ChargingStation chargingStation : list) {
                            pilesSites.add(getPilesSite(chargingStation));
                        }
                        callback.onQuery(pilesSites);
                    }
                }
            });
        }
    }

    /**
     * The store receives kw as an address filter together with page and ext.
     */
    public void query(String kw, int page, int ext, final OnQueryChargingStation callback) {
        final String address = kw;
        if (mPileDaoMaster != null) {
            SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                @Override
                public void run() {
                    PileDaoMaster dao = mPileDaoMaster;
                    if (dao == null) {
                        return;
                    }
                    List<ChargingStation> list = dao.query(address, page, ext);
                    if (callback != null) {
                        List<PilesSite> pilesSites = new ArrayList<PilesSite>();
                        for (ChargingStation chargingStation : list) {
                            pilesSites.add(getPilesSite(chargingStation));
                        }
                        callback.onQuery(pilesSites);
                    }
                }
            });
        }
    }

    public void queryByType(final String type, final String addrees, final int page,
                            final int ext, final OnQueryChargingStation callback) {
        if (mPileDaoMaster != null) {
            SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                @Override
                public void run() {
                    PileDaoMaster dao = mPileDaoMaster;
                    if (dao == null) {
                        return;
                    }
                    List<ChargingStation> list;
                    // A null or empty type falls back to the plain address query, so type "" with
                    // address "A" behaves exactly like query("A", page, ext, callback); any other
                    // type is filtered by the store as well.
                    if (type == null || type.length() == 0) {
                        list = dao.query(addrees, page, ext);
                    } else {
                        list = dao.queryByType(type, addrees, page, ext);
                    }
                    if (callback != null) {
                        List<PilesSite> pilesSites = new ArrayList<PilesSite>();
                        for (ChargingStation chargingStation : list) {
                            pilesSites.add(getPilesSite(chargingStation));
                        }
                        callback.onQuery(pilesSites);
                    }
                }
            });
        }
    }

    /**
     * Builds the PilesSite from one row: the position comes from latitude and longitude, and
     * counts, names and the separate Bd coordinates are copied across. getParkPrice must be
     * non-null because floatValue is called on it.
     */
    private PilesSite getPilesSite(ChargingStation chargingStation) {
        PilesSite pilesSite = new PilesSite(new LatLng(chargingStation.getLatitude(), chargingStation.getLongitude()));
        pilesSite.setStationName(chargingStation.getName());
        pilesSite.setStationid(chargingStation.getID());
        pilesSite.setChargeStakeNum(chargingStation.getTotalNum());
        pilesSite.setIdleStakeNum(chargingStation.getFreeTerminalNum());
        pilesSite.setAddress(chargingStation.getAddress());
        pilesSite.setParkingprice(chargingStation.getParkPrice().floatValue());
        pilesSite.setOwnerType(chargingStation.getOwnerType());
        pilesSite.setDestType(chargingStation.getDestType());
        // Formats the price range with two decimals, e.g. min 1.2 and max 1.85 give
        // "1.20~1.85元/kwh"; String.format uses the default locale, so the decimal separator
        // follows the device.
        pilesSite.setChargeprice(String.format("%.2f~%.2f元/kwh",
                chargingStation.getChargePriceMin(),
                chargingStation.getChargePriceMax()));
        pilesSite.setFastPileCount(chargingStation.getFastPileCount());
        pilesSite.setSlowPileCount(chargingStation.getSlowPileCount());
        pilesSite.setBdLatitude(chargingStation.getBdlatitude());
        pilesSite.setBdLongitude(chargingStation.getBdlongitude());
        pilesSite.setAdimg("");

        return pilesSite;
    }

    /**
     * Queued tasks see the null field and exit silently, and later query calls schedule nothing.
     */
    public void destory() {
        mPileDaoMaster.closeDatabase();
        mPileDaoMaster = null;
    }

    /**
     * Read by the caller's thread and by the work-thread tasks; null means the provider is
     * destroyed.
     */
    PileDaoMaster mPileDaoMaster;
}
