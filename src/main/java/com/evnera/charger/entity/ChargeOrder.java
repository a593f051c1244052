/*
 * Holds one charging order with its station, pricing, bonus, evaluation and per-period billing
 * lines, and carries it between Android components as a Parcelable. writeToParcel writes all 29
 * fields in a fixed order, and CREATOR.createFromParcel reads them back through the setters in
 * that same order. The billing lines are rebuilt with ChargeOrderTrade.CREATOR. The parcel order
 * differs from the declaration order, so both methods must change together whenever a field is
 * added, removed or retyped.
 */
package com.evnera.charger.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChargeOrder implements Parcelable {

    /**
     * 充电订单ID
     */
    private String chagorderid;
    /**
     * 充电站ID
     */
    private String stationid;
    /**
     * 充电站名称
     */
    private String stationname;
    /**
     * 充电口编号
     */
    private String pipesn;
    /**
     * 充电时长
     */
    private int chargingtime;
    /**
     * 消费总金额
     */
    private double totalfee;
    /**
     * 总用电量
     */
    private double totalpower;
    /**
     * 使用红包
     */
    private double usedbonus;
    /**
     * 实际soc
     */
    private double realsoc;
    /**
     * 是否显示soc
     */
    private int isshowsoc;
    /**
     * 订单状态
     */
    private int orderStatus;
    /**
     * 电价
     */
    private double currentPrice;
    /**
     * 服务费
     */
    private double servicePrice;
    /**
     * 用电量
     */
    private double totalElec;
    /**
     * 平台优惠
     */
    private double usedCoupon;
    /**
     * 奖励积分
     */
    private double getbonus;
    /**
     * 实际使用积分
     */
    private double realbonus;

    /**
     * Parcelled as a double right after realbonus.
     */
    private double realprice;
    /**
     * An int code that round-trips through writeInt and readInt; this class does not interpret its
     * values.
     */
    private int ordertype;
    /**
     * startDate and endDate are written with writeLong, so the full 64-bit value survives the
     * parcel.
     */
    private long startDate;
    private long endDate;
    /**
     * 用户账户余额
     */
    private double currentBalance;
    /**
     * 充电枪类型
     */
    private int pipemodel;
    /**
     * Written with writeString, so a null cardid comes back as null.
     */
    private String cardid;
    /**
     * 评价分数
     */
    private double score;
    /**
     * 评价内容
     */
    private String content;
    /**
     * 评价时间
     */
    private long evaltime;
    /**
     * The last scalar in the parcel, written just before the billing lines.
     */
    private String pipepn;
    /**
     * 计费明细
     */
    private List<ChargeOrderTrade> tradelist;

    public String getChagorderid() {
        return chagorderid;
    }

    public void setChagorderid(String chagorderid) {
        this.chagorderid = chagorderid;
    }

    public String getStationid() {
        return stationid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public String getPipesn() {
        return pipesn;
    }

    public void setPipesn(String pipesn) {
        this.pipesn = pipesn;
    }

    public int getChargingtime() {
        return chargingtime;
    }

    public void setChargingtime(int chargingtime) {
        this.chargingtime = chargingtime;
    }

    public double getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(double totalfee) {
        this.totalfee = totalfee;
    }

    public double getTotalpower() {
        return totalpower;
    }

    public void setTotalpower(double totalpower) {
        this.totalpower = totalpower;
    }

    public double getUsedbonus() {
        return usedbonus;
    }

    public void setUsedbonus(double usedbonus) {
        this.usedbonus = usedbonus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getRealsoc() {
        return realsoc;
    }

    public void setRealsoc(double realsoc) {
        this.realsoc = realsoc;
    }

    public int getIsshowsoc() {
        return isshowsoc;
    }

    public void setIsshowsoc(int isshowsoc) {
        this.isshowsoc = isshowsoc;
    }

    public double getRealprice() {
        return realprice;
    }

    public void setRealprice(double realprice) {
        this.realprice = realprice;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public double getTotalElec() {
        return totalElec;
    }

    public void setTotalElec(double totalElec) {
        this.totalElec = totalElec;
    }

    public double getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(double usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public double getGetbonus() {
        return getbonus;
    }

    public void setGetbonus(double getbonus) {
        this.getbonus = getbonus;
    }

    public double getRealbonus() {
        return realbonus;
    }

    public void setRealbonus(double realbonus) {
        this.realbonus = realbonus;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public int getPipemodel() {
        return pipemodel;
    }

    public void setPipemodel(int pipemodel) {
        this.pipemodel = pipemodel;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEvaltime() {
        return evaltime;
    }

    public void setEvaltime(long evaltime) {
        this.evaltime = evaltime;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getPipepn() {
        return pipepn;
    }

    public void setPipepn(String pipepn) {
        this.pipepn = pipepn;
    }

    /**
     * Returns the stored list itself, so edits through it change this order; after unparcelling it
     * is null if null was written.
     */
    public List<ChargeOrderTrade> getTradelist() {
        return tradelist;
    }

    /**
     * Keeps the given list by reference.
     */
    public void setTradelist(List<ChargeOrderTrade> tradelist) {
        this.tradelist = tradelist;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with the read at the same position in createFromParcel; one mismatch,
        // such as writeInt read back with readDouble, shifts every later value.
        dest.writeString(chagorderid);
        dest.writeString(stationid);
        dest.writeString(stationname);
        dest.writeString(pipesn);
        dest.writeInt(chargingtime);
        dest.writeDouble(totalfee);
        dest.writeDouble(totalpower);
        dest.writeDouble(usedbonus);
        // orderStatus is written before realsoc and isshowsoc even though it is declared after
        // them; the reader follows this parcel order.
        dest.writeInt(orderStatus);
        dest.writeDouble(realsoc);
        dest.writeInt(isshowsoc);

        // Pricing, energy and bonus amounts come next, then the order type and the two times as
        // longs.
        dest.writeDouble(currentPrice);
        dest.writeDouble(servicePrice);
        dest.writeDouble(totalElec);
        dest.writeDouble(usedCoupon);
        dest.writeDouble(getbonus);
        dest.writeDouble(realbonus);
        dest.writeDouble(realprice);
        dest.writeInt(ordertype);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        // The balance follows, then the pipe model, card id, evaluation data and pipepn.
        dest.writeDouble(currentBalance);
        dest.writeInt(pipemodel);
        dest.writeString(cardid);
        dest.writeDouble(score);
        dest.writeString(content);
        dest.writeLong(evaltime);
        dest.writeString(pipepn);
        // writeTypedList writes the element count and then each ChargeOrderTrade through its own
        // writeToParcel; a null list is written as the count -1.
        dest.writeTypedList(tradelist);

    }

    /**
     * Android looks up this public static field named CREATOR to rebuild orders from parcels.
     */
    public static final Creator<ChargeOrder> CREATOR = new Creator<ChargeOrder>() {

        @Override
        public ChargeOrder createFromParcel(Parcel source) {
            // Starts from field defaults and sets every field through its setter, so no parcel
            // constructor is needed.
            ChargeOrder chargeOrder = new ChargeOrder();
            chargeOrder.setChagorderid(source.readString());
            chargeOrder.setStationid(source.readString());
            chargeOrder.setStationname(source.readString());
            chargeOrder.setPipesn(source.readString());
            chargeOrder.setChargingtime(source.readInt());
            chargeOrder.setTotalfee(source.readDouble());
            chargeOrder.setTotalpower(source.readDouble());
            chargeOrder.setUsedbonus(source.readDouble());
            // Read ninth, matching the writer's position rather than the declaration order.
            chargeOrder.setOrderStatus(source.readInt());
            chargeOrder.setRealsoc(source.readDouble());
            chargeOrder.setIsshowsoc(source.readInt());
            chargeOrder.setCurrentPrice(source.readDouble());
            chargeOrder.setServicePrice(source.readDouble());
            chargeOrder.setTotalElec(source.readDouble());
            chargeOrder.setUsedCoupon(source.readDouble());
            chargeOrder.setGetbonus(source.readDouble());
            chargeOrder.setRealbonus(source.readDouble());
            chargeOrder.setRealprice(source.readDouble());
            chargeOrder.setOrdertype(source.readInt());
            chargeOrder.setStartDate(source.readLong());
            chargeOrder.setEndDate(source.readLong());
            chargeOrder.setCurrentBalance(source.readDouble());
            chargeOrder.setPipemodel(source.readInt());
            chargeOrder.setCardid(source.readString());
            chargeOrder.setScore(source.readDouble());
            chargeOrder.setContent(source.readString());
            chargeOrder.setEvaltime(source.readLong());
            chargeOrder.setPipepn(source.readString());
            // A count of -1 gives a null list rather than an empty one.
            chargeOrder.setTradelist(source.createTypedArrayList(ChargeOrderTrade.CREATOR));
            return chargeOrder;
        }

        @Override
        public ChargeOrder[] newArray(int size) {
            // Used when arrays of orders are unparcelled; every slot starts as null.
            return new ChargeOrder[size];
        }
    };
}
