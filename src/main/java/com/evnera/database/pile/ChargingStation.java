/*
 * Plain entity holding one row of the ChargingStation table. Each field maps to one column, and
 * ChargingStationDao fills it from a cursor through the full constructor or the setters and reads
 * it back through the getters when binding a statement. Every field is an object type, so null
 * stands for a missing value and is written as SQL NULL. Nothing is checked here; prices, counts
 * and coordinates are kept exactly as given.
 */
package com.evnera.database.pile;

public class ChargingStation {

	/**
	 * Primary key column, declared NOT NULL, so an insert with a null ID violates that constraint.
	 */
	private String ID;
	private String address;
	private String city;
	private String destType;
	/**
	 * Boxed Integer rather than int so that a NULL column reads back as null instead of 0.
	 */
	private Integer ownerType;
	/**
	 * The two price bounds are separate columns; no rule between them is enforced here.
	 */
	private Double chargePriceMin;
	private Double chargePriceMax;
	private Double parkPrice;
	private Integer totalNum;
	private Integer fastPileCount;
	private Integer freeTerminalNum;
	/**
	 * These two are the coordinates PileDaoMaster's bounding-box query compares against.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * A second coordinate pair kept in its own columns; the shown queries do not filter on it.
	 */
	private Double bdlatitude;
	private Double bdlongitude;
	private String name;
	private String user;
	private Integer slowPileCount;
	private Integer useState;

	/**
	 * Leaves every field null until setters or readEntity fill it in.
	 */
	public ChargingStation() {
	}

	/**
	 * Sets only the key, leaving every other column null.
	 */
	public ChargingStation(String ID) {
		this.ID = ID;
	}

	/**
	 * The parameter order equals the column ordinals 0 to 18 that readEntity passes in; reordering
	 * parameters would put values into the wrong fields.
	 */
	public ChargingStation(String ID, String address, String city, String destType, Integer ownerType,
			Double chargePriceMin, Double chargePriceMax, Double parkPrice, Integer totalNum, Integer fastPileCount,
			Integer freeTerminalNum, Double latitude, Double longitude, Double bdlatitude, Double bdlongitude,
			String name, String user, Integer slowPileCount, Integer useState) {
		this.ID = ID;
		this.address = address;
		this.city = city;
		this.destType = destType;
		this.ownerType = ownerType;
		this.chargePriceMin = chargePriceMin;
		this.chargePriceMax = chargePriceMax;
		this.parkPrice = parkPrice;
		this.totalNum = totalNum;
		this.fastPileCount = fastPileCount;
		this.freeTerminalNum = freeTerminalNum;
		this.latitude = latitude;
		this.longitude = longitude;
		this.bdlatitude = bdlatitude;
		this.bdlongitude = bdlongitude;
		this.name = name;
		this.user = user;
		this.slowPileCount = slowPileCount;
		this.useState = useState;
	}

	/**
	 * This value is also what the DAO returns as the entity's key.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDestType() {
		return destType;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}

	public Integer getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(Integer ownerType) {
		this.ownerType = ownerType;
	}

	public Double getChargePriceMin() {
		return chargePriceMin;
	}

	public void setChargePriceMin(Double chargePriceMin) {
		this.chargePriceMin = chargePriceMin;
	}

	public Double getChargePriceMax() {
		return chargePriceMax;
	}

	public void setChargePriceMax(Double chargePriceMax) {
		this.chargePriceMax = chargePriceMax;
	}

	public Double getParkPrice() {
		return parkPrice;
	}

	public void setParkPrice(Double parkPrice) {
		this.parkPrice = parkPrice;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

	public Integer getFastPileCount() {
		return fastPileCount;
	}

	public void setFastPileCount(Integer fastPileCount) {
		this.fastPileCount = fastPileCount;
	}

	public Integer getFreeTerminalNum() {
		return freeTerminalNum;
	}

	public void setFreeTerminalNum(Integer freeTerminalNum) {
		this.freeTerminalNum = freeTerminalNum;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getBdlatitude() {
		return bdlatitude;
	}

	public void setBdlatitude(Double bdlatitude) {
		this.bdlatitude = bdlatitude;
	}

	public Double getBdlongitude() {
		return bdlongitude;
	}

	public void setBdlongitude(Double bdlongitude) {
		this.bdlongitude = bdlongitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Integer getSlowPileCount() {
		return slowPileCount;
	}

	public void setSlowPileCount(Integer slowPileCount) {
		this.slowPileCount = slowPileCount;
	}

	public Integer getUseState() {
		return useState;
	}

	public void setUseState(Integer useState) {
		this.useState = useState;
	}

}
