/*
 * Models one charging pile built from a JSON object. create reads each key with the lenient opt
 * getters, turns enable into a boolean and status into a WorkStatus, then fills a new Pile through
 * its setters. Each nested enum maps an int code to a constant, and unknown codes fall back to a
 * fixed default, so no lookup throws or returns null. create never sets portStatus or pipeStatus,
 * so they stay null unless a caller assigns them.
 */
package com.evnera.data;

import android.util.Log;

import org.json.JSONObject;

/**
 * @ClassName: Pile
 * @Description: 桩
 */
public class Pile {
    private String cpid;
    private String cpname;
    private double power;
    private String pipeType;
    private boolean enable;
    private String md5;
    private WorkStatus workStatus;
    //充电中soc
    private int curretSoc;
    private double electricPrice;
    private double servicePrice;
    private String adapterInter;
    public  PORTSTATUS portStatus;
    public  PIPESTATUS pipeStatus;

    public enum WorkStatus {
        /**
         * The codes are distinct, with negatives for OFFLINE and BREAKDOWN, so the lookup below
         * matches at most one constant.
         */
        FREE(0), INBUTOFF(1), CHARGING(2), OFFLINE(-1), BREAKDOWN(-2);
        int val;

        WorkStatus(int val) {
            this.val = val;
        }

        public int getInt() {
            return this.val;
        }

        /**
         * Scans every constant. An unknown code such as 5 returns BREAKDOWN, so a bad status reads
         * as a fault rather than null.
         */
        public static WorkStatus valueOf(int val) {
            for (WorkStatus item : values()) {
                if (val == item.getInt()) {
                    return item;
                }
            }

            return BREAKDOWN;
        }
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public String getPipeType() {
        return pipeType;
    }

    public void setPipeType(String pipeType) {
        this.pipeType = pipeType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public double getElectricPrice() {
        return electricPrice;
    }

    public void setElectricPrice(double electricPrice) {
        this.electricPrice = electricPrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getAdapterInter() {
        return adapterInter;
    }

    public void setAdapterInter(String adapterInter) {
        this.adapterInter = adapterInter;
    }

    public int getCurretSoc() {
        return curretSoc;
    }

    public void setCurretSoc(int curretSoc) {
        this.curretSoc = curretSoc;
    }

    public static Pile create(JSONObject json) {
        Log.d("Pile",json.toString());
        String cpid = json.optString("cpid");
        String cpname = json.optString("cpname");
        // optDouble gives NaN for a missing or non-numeric key, so power and both prices can be
        // NaN.
        double power = json.optDouble("power");
        String pipeType = json.optString("type");
        // optInt gives 0 for a missing key, so a missing enable means disabled and a missing
        // status maps to FREE.
        int enable = json.optInt("enable");
        String md5 = json.optString("md5");
        int status = json.optInt("status");
        double electricPrice = json.optDouble("electricPrice");
        double servicePrice = json.optDouble("servicePrice");
        String adapterInter = json.optString("adapterInter");

        Pile pile = new Pile();
        pile.setCpid(cpid);
        pile.setCpname(cpname);
        pile.setPower(power);
        pile.setPipeType(pipeType);
        // Only the exact value 1 enables the pile; 0, 2 or a missing key all give false.
        pile.setEnable(enable == 1 ? true : false);
        pile.setMd5(md5);
        pile.setWorkStatus(WorkStatus.valueOf(status));
        pile.setElectricPrice(electricPrice);
        pile.setServicePrice(servicePrice);
        pile.setAdapterInter(adapterInter);
        // The state of charge is set to the constant 20 whatever the JSON holds.
        pile.setCurretSoc(20);
        return pile;
    }

    public enum PORTSTATUS {
        FREE(0), INBUTOFF(1), CHARGING(2), BREAKDOWN(-1);
        private int val;

        PORTSTATUS(int val) {
            this.val = val;
        }

        public int getInt() {
            return this.val;
        }

        public static PORTSTATUS valueOf(int val) {
            for (PORTSTATUS item : values()) {
                if (item.getInt() == val) {
                    return item;
                }
            }
            // Unlike WorkStatus, unknown codes fall back to FREE; for example, -2 yields FREE
            // here.
            return FREE;
        }
    }

    public enum PIPESTATUS {
        UNKNOWN(0), USABLE(1), FULL_LOADED(2), BREAKDOWN(3), OFFLINE(-1);

        private int val;

        private PIPESTATUS(int val) {
            this.val = val;
        }

        public int getInt() {
            return val;
        }

        public static PIPESTATUS valueOf(int val) {
            for (PIPESTATUS item : values()) {
                if (val == item.getInt())
                    return item;
            }
            // Unknown codes, such as 4, give UNKNOWN, the same constant as code 0.
            return UNKNOWN;
        }
    }
}
