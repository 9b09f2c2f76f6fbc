/*
 * Serializable detail record for one order: identifiers, money and time as Strings, state and
 * delivery way as ints, two address objects and a list of product lines. Each getter returns
 * whatever its setter last stored, and nothing is computed or checked. Serializing an instance
 * also serializes the addresses and every product element, so those must be serializable when
 * non-null.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable{

    private String code;
    private String waybillID;
    private String id;
    /**
     * state and sendWay read as 0 when they were never set.
     */
    private int state;
    private String insertTime;
    /**
     * realityMoney and totalPrice are separate Strings; nothing here computes one from the other
     * or from the product lines.
     */
    private String realityMoney;
    private String totalPrice;
    private String SID;
    private String name;
    /**
     * setProducts stores the caller's list reference, so later edits to that list show through
     * getProducts.
     */
    private List<OrderDetailProductBean> products;
    private int sendWay;
    private String expressType;
    private UserAddress userAddress;
    private StoreAddress storeAddress;

    public String getWaybillID() {
        return waybillID;
    }

    public void setWaybillID(String waybillID) {
        this.waybillID = waybillID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setRealityMoney(String realityMoney) {
        this.realityMoney = realityMoney;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrderDetailProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<OrderDetailProductBean> products) {
        this.products = products;
    }

    public int getSendWay() {
        return sendWay;
    }

    public void setSendWay(int sendWay) {
        this.sendWay = sendWay;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public StoreAddress getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(StoreAddress storeAddress) {
        this.storeAddress = storeAddress;
    }
}
