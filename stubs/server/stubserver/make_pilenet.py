# Builds pilenet.sqlite, generation B's station database file that the stand-in server serves,
# from seed.json beside it: table ChargingStation (the columns of database/pile/ChargingStationDao)
# and tb_version(version). PRAGMA user_version is 1, the schema version the pile DaoMaster expects.
# Run from this folder: python3 make_pilenet.py
import json, math, os, sqlite3

here = os.path.dirname(os.path.abspath(__file__))
seed = json.load(open(os.path.join(here, 'seed.json'), encoding='utf-8'))
out = os.path.join(here, 'pilenet.sqlite')
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute("CREATE TABLE android_metadata (locale TEXT)")
db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
db.execute("CREATE TABLE 'ChargingStation' ('ID' TEXT PRIMARY KEY NOT NULL ,'address' TEXT,'city' TEXT,"
           "'destType' TEXT,'ownerType' INTEGER,'chargePriceMin' REAL,'chargePriceMax' REAL,'parkPrice' REAL,"
           "'totalNum' INTEGER,'fastPileCount' INTEGER,'freeTerminalNum' INTEGER,'latitude' REAL,'longitude' REAL,"
           "'bdlatitude' REAL,'bdlongitude' REAL,'name' TEXT,'user' TEXT,'slowPileCount' INTEGER,'useState' INTEGER)")
db.execute("CREATE TABLE tb_version (version TEXT)")
db.execute("INSERT INTO tb_version VALUES (?)", (seed['settings']['stationFileVersion'],))


def to_bd(lat, lng):  # GCJ-02 to BD-09
    z = math.sqrt(lng * lng + lat * lat) + 0.00002 * math.sin(lat * math.pi * 3000 / 180)
    t = math.atan2(lat, lng) + 0.000003 * math.cos(lng * math.pi * 3000 / 180)
    return round(z * math.sin(t) + 0.006, 6), round(z * math.cos(t) + 0.0065, 6)


for s in seed['stations']:
    totals = [p['elec'] + p['service'] for p in seed['pricePlans'][s['plan']]]
    piles = s['piles']
    free = sum(1 for p in piles if p['online'] and 'free' in p['guns'])
    bdlat, bdlng = to_bd(s['lat'], s['lng'])
    db.execute("INSERT INTO ChargingStation VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
               (s['id'], s['address'], s['city'], s['place'], s['owner'], round(min(totals), 2), round(max(totals), 2),
                s['parking'], len(piles), sum(1 for p in piles if p['type'] == 'DC'), free, s['lat'], s['lng'],
                bdlat, bdlng, s['name'], s['operator'], sum(1 for p in piles if p['type'] != 'DC'),
                1 if any(p['online'] for p in piles) else 0))
db.execute("PRAGMA user_version = 1")
db.commit()
db.close()
