/*
 * Serializable order record holding identifiers, money and times as Strings, state and delivery
 * way as ints, two address objects and a list of ordered products. Plain getter/setter pairs read
 * and write each value with no checks or derived results, and a nested Type interface supplies two
 * string constants. Serializing an order also serializes its addresses and every element of the
 * product list, so those objects must be serializable whenever they are non-null.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable{

    /**
     * isComment and isVoucher default to false; their setters are named setComment and setVoucher,
     * without the is prefix.
     */
    private boolean isComment;
    private boolean isVoucher;

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public boolean isVoucher() {
        return isVoucher;
    }

    public void setVoucher(boolean voucher) {
        isVoucher = voucher;
    }

    private String code;
    private StoreAddress storeAddress;
    private UserAddress userAddress;
    private String insertTime;
    /**
     * realityMoney is text, so parse it before adding amounts and expect null when it is unset.
     */
    private String realityMoney;
    /**
     * resourceID, sendWay and state are ints, so an unset value reads as 0 rather than null and
     * cannot be told apart from a real zero.
     */
    private int resourceID;
    private String mallName;
    private String name;
    private int sendWay;
    private String remark;
    private String SMID;
    /**
     * setType accepts any String, including values other than the Type constants, so callers must
     * not assume type is one of them.
     */
    private String type;
    private String expressType;
    private String waybillID;
    private String id;
    private String SID;
    private int state;
    /**
     * Compare with Type.market.equals(getType()) so that a null type gives false instead of
     * throwing; comparing with == would depend on string interning.
     */
    public static interface Type
    {
        public static final String market = "market";
        public static final String store = "store";
    }
    /**
     * setOrderDetails keeps the caller's list itself, so later additions to or removals from that
     * list change this order's details too; a null list is stored as given.
     */
    private List<OrderProductBean> orderDetails;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public StoreAddress getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(StoreAddress storeAddress) {
        this.storeAddress = storeAddress;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getRealityMoney() {
        return realityMoney;
    }

    public void setRealityMoney(String realityMoney) {
        this.realityMoney = realityMoney;
    }

    public int getResourceID() {
        return resourceID;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSMID() {
        return SMID;
    }

    public void setSMID(String SMID) {
        this.SMID = SMID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getWaybillID() {
        return waybillID;
    }

    public void setWaybillID(String waybillID) {
        this.waybillID = waybillID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSendWay() {
        return sendWay;
    }

    public void setSendWay(int sendWay) {
        this.sendWay = sendWay;
    }

    public List<OrderProductBean> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderProductBean> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
