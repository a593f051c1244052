/*
 * Plain record for one account balance transaction: a string id, an int type code, a title, a time
 * held as a long, and two doubles for the amount and the balance after it. It is read and written
 * only through its getters and setters.
 */
package com.evnera.charger.entity;

public class BalanceTrade {
	private String tradeid;
	/**
	 * An int code; this class defines no allowed values.
	 */
	private int tradetype;
	private String tradetitle;
	private long tradetime;
	private double trademoney; // 交易金额
	private double tradebalance; // 交易后账户余额

	public String getTradeid() {
		return tradeid;
	}

	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}

	public int getTradetype() {
		return tradetype;
	}

	public void setTradetype(int tradetype) {
		this.tradetype = tradetype;
	}

	public String getTradetitle() {
		return tradetitle;
	}

	public void setTradetitle(String tradetitle) {
		this.tradetitle = tradetitle;
	}

	public long getTradetime() {
		return tradetime;
	}

	public void setTradetime(long tradetime) {
		this.tradetime = tradetime;
	}

	public double getTrademoney() {
		return trademoney;
	}

	public void setTrademoney(double trademoney) {
		this.trademoney = trademoney;
	}

	public double getTradebalance() {
		return tradebalance;
	}

	public void setTradebalance(double tradebalance) {
		this.tradebalance = tradebalance;
	}

}
