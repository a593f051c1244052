/*
 * Keeps one process-wide copy of the bundled city database and serves its rows as City objects
 * through Observables. init must run with a Context before any query, because the queries use the
 * helper it opens; later init calls return at once. The asset is copied through a temporary file
 * that is then renamed, so an interrupted copy leaves no partial database under the real name.
 * Each query does its reads inside fromCallable, on whatever scheduler the subscriber picks.
 */
package com.evnera.charger.repository;

import android.content.Context;

import com.evnera.charger.data.ChargeRepository;
import com.evnera.charger.entity.City;
import com.evnera.database.city.CityRecord;
import com.evnera.database.impl.CityDBHelper;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

/**
 * The cities of the city database the app ships (asset city.sqlite, read through the older
 * screens' CityDBHelper): all of them for the picker, or one by name or administrative code.
 * init copies the asset into the app's database folder the first time.
 */
public class CityRepository {

    private static final String DATABASE = "city.sqlite";
    private static CityRepository instance;

    /**
     * Null until init succeeds; every query dereferences it.
     */
    private CityDBHelper cities;
    private ChargeRepository repository;

    /**
     * Lazy singleton; synchronized so threads racing on first use get the same instance.
     */
    public static synchronized CityRepository getInstance() {
        if (instance == null) {
            instance = new CityRepository();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // A second init, even with another context, keeps the helper already opened.
        if (cities != null) {
            return;
        }
        File file = context.getDatabasePath(DATABASE);
        // An existing file is reused as is, so a changed asset is not copied over it.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // Copying to a .tmp name and renaming afterwards means the real name only appears for
            // a complete copy.
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = context.getAssets().open(DATABASE); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Drops the partial temp file so a later init starts over; the failure leaves init
                // as an unchecked exception, and cities stays null.
                tmp.delete();
                throw new IllegalStateException("cannot copy " + DATABASE, e);
            }
            // A failed rename also throws, leaving the temp file behind.
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("cannot copy " + DATABASE);
            }
        }
        cities = new CityDBHelper(context, file.getPath());
    }

    /**
     * The main screen's data service, handed over when it starts.
     */
    public void setRepository(ChargeRepository repository) {
        this.repository = repository;
    }

    public Observable<List<City>> getCities() {
        return Observable.fromCallable(new Callable<List<City>>() {
            @Override
            public List<City> call() throws Exception {
                // A new list is built on each subscription, in the order getAll returns records.
                List<City> all = new ArrayList<>();
                for (CityRecord record : cities.getAll()) {
                    all.add(toCity(record));
                }
                return all;
            }
        });
    }

    public Observable<City> queryCityByName(final String name) {
        // An empty code turns the fallback scan off, so only an exact name match succeeds.
        return queryCity(name, "");
    }

    /**
     * The city of that name, else the first whose code starts with adcode4 (when given).
     */
    public Observable<City> queryCity(final String name, final String adcode4) {
        return Observable.fromCallable(new Callable<City>() {
            @Override
            public City call() throws Exception {
                CityRecord record = cities.find(name);
                // adcode4 must not be null; an empty one skips the scan.
                if (record == null && adcode4.length() > 0) {
                    for (CityRecord one : cities.getAll()) {
                        // Rows whose parent is 0 never match. For example, adcode4 "4401" matches
                        // a row with code "440100" and a non-zero parent; the first such row in
                        // getAll order wins.
                        if (one.getParent() != 0 && one.getAdcode().startsWith(adcode4)) {
                            record = one;
                            break;
                        }
                    }
                }
                if (record == null) {
                    // No match ends the Observable with onError; returning null from fromCallable
                    // is not allowed in RxJava 2.
                    throw new NoSuchElementException("no city " + name);
                }
                return toCity(record);
            }
        });
    }

    /**
     * Copies the record field by field, mapping latitude and longitude to lat and lng.
     */
    private static City toCity(CityRecord record) {
        City city = new City();
        city.setId(record.getId());
        city.setParent(record.getParent());
        city.setName(record.getName());
        city.setAdcode(record.getAdcode());
        city.setLat(record.getLatitude());
        city.setLng(record.getLongitude());
        return city;
    }
}
