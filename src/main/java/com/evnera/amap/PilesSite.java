/*
 * Holds one charging station as a cluster item: a position fixed at construction, the marker the
 * overlay attaches, and station details such as name, address, prices and pile counts. The fast
 * and slow counts and ownerType share names with the columns MapContainer.loadData filters on.
 */
package com.evnera.amap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evnera.amap.cluster.ClusterItem;

public class PilesSite implements ClusterItem {

	/**
	 * Null until setMarker is called; the instance only stores the reference.
	 */
	private Marker mMarker;
	/**
	 * Has no setter, so a station at a new position needs a new instance.
	 */
	private LatLng mLatLng;
	private String stationid;
	private String stationName;
	private int chargeStakeNum;
	private int idleStakeNum;
	private String address;
	/**
	 * Charge price is kept as text while parking price is a float.
	 */
	private String chargeprice;
	private float parkingprice;
	private String adimg;
	/**
	 * Pile counts and ownerType default to 0 until set.
	 */
	private int fastPileCount = 0;
	private int slowPileCount = 0;
	private int ownerType = 0;
	private String destType;
	/**
	 * Set independently of mLatLng; nothing in this class derives one from the other or keeps them
	 * in step.
	 */
	private double bdLatitude;
	private double bdLongitude;

	/**
	 * The position given here is what getPosition returns for clustering.
	 */
	public PilesSite(LatLng latLng) {
		mLatLng = latLng;
	}

	@Override
	public LatLng getPosition() {
		return mLatLng;
	}

	@Override
	public void setMarker(Marker marker) {
		this.mMarker = marker;
	}

	@Override
	public Marker getMarker() {
		return mMarker;
	}

	public String getStationid() {
		return stationid;
	}

	public void setStationid(String stationid) {
		this.stationid = stationid;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public int getChargeStakeNum() {
		return chargeStakeNum;
	}

	public void setChargeStakeNum(int chargeStakeNum) {
		this.chargeStakeNum = chargeStakeNum;
	}

	public int getIdleStakeNum() {
		return idleStakeNum;
	}

	public void setIdleStakeNum(int idleStakeNum) {
		this.idleStakeNum = idleStakeNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getChargeprice() {
		return chargeprice;
	}

	public void setChargeprice(String chargeprice) {
		this.chargeprice = chargeprice;
	}

	public float getParkingprice() {
		return parkingprice;
	}

	public void setParkingprice(float parkingprice) {
		this.parkingprice = parkingprice;
	}

	public String getAdimg() {
		return adimg;
	}

	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}

	/**
	 * Plain accessors from here on; values are stored as given, without validation or range
	 * checks.
	 */
	public int getFastPileCount() {
		return fastPileCount;
	}

	public void setFastPileCount(int fastPileCount) {
		this.fastPileCount = fastPileCount;
	}

	public int getSlowPileCount() {
		return slowPileCount;
	}

	public void setSlowPileCount(int slowPileCount) {
		this.slowPileCount = slowPileCount;
	}

	public int getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public String getDestType() {
		return destType;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}

	/**
	 * Returns whatever setBdLatitude stored, 0.0 if never set.
	 */
	public double getBdLatitude() {
		return bdLatitude;
	}

	public void setBdLatitude(double bdLatitude) {
		this.bdLatitude = bdLatitude;
	}

	public double getBdLongitude() {
		return bdLongitude;
	}

	public void setBdLongitude(double bdLongitude) {
		this.bdLongitude = bdLongitude;
	}
}
