/*
 * Plain record for one bonus transaction: a title, an int income/expense type, a usage time held
 * as a long, the amount used and the bonus balance left afterwards. All fields are exposed through
 * getters and setters with no checks.
 */
package com.evnera.charger.entity;

public class BonusTrade {
	private String bonustitle;
	private int tradetype; // 收支类型
	private long bonustime; // 使用时间
	private double bonusnum; // 本次使用金额
	private double bonusbalance; // 交易后余额

	public String getBonustitle() {
		return bonustitle;
	}

	public void setBonustitle(String bonustitle) {
		this.bonustitle = bonustitle;
	}

	public int getTradetype() {
		return tradetype;
	}

	public void setTradetype(int tradetype) {
		this.tradetype = tradetype;
	}

	public long getBonustime() {
		return bonustime;
	}

	public void setBonustime(long bonustime) {
		this.bonustime = bonustime;
	}

	public double getBonusnum() {
		return bonusnum;
	}

	public void setBonusnum(double bonusnum) {
		this.bonusnum = bonusnum;
	}

	public double getBonusbalance() {
		return bonusbalance;
	}

	public void setBonusbalance(double bonusbalance) {
		this.bonusbalance = bonusbalance;
	}

}
