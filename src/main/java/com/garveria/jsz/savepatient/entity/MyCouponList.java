/*
 * Holds one coupon as four Strings plus an int id, with plain getters and setters.
 */
package com.garveria.jsz.savepatient.entity;

public class MyCouponList {
    private String amount;
    private String expireDate;
    /**
     * Kept as text, so comparing it with an order total needs parsing first.
     */
    private String minOrderPirce;
    private String scope;
    /**
     * couponId is an int here and starts at 0, while CouponListData keeps its couponId as a
     * String, so copying between the two needs conversion.
     */
    private int couponId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getMinOrderPirce() {
        return minOrderPirce;
    }

    public void setMinOrderPirce(String minOrderPirce) {
        this.minOrderPirce = minOrderPirce;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }
}
