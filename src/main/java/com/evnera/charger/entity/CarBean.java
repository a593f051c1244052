/*
 * Plain record for one car, holding carid, carvin, platenum, carbrand and carmodel as strings.
 * They are exposed through getters and setters with no checks, and any field left unset stays
 * null.
 */
package com.evnera.charger.entity;

public class CarBean {
	private String carid;
	private String carvin;
	private String platenum;
	private String carbrand;
	private String carmodel;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCarvin() {
		return carvin;
	}

	public void setCarvin(String carvin) {
		this.carvin = carvin;
	}

	public String getPlatenum() {
		return platenum;
	}

	public void setPlatenum(String platenum) {
		this.platenum = platenum;
	}

	public String getCarbrand() {
		return carbrand;
	}

	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}

	public String getCarmodel() {
		return carmodel;
	}

	public void setCarmodel(String carmodel) {
		this.carmodel = carmodel;
	}

}
