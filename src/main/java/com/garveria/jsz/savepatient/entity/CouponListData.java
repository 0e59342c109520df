/*
 * Carries one coupon entry as six Strings with getters and setters. None are parsed or checked, so
 * unset values read as null.
 */
package com.garveria.jsz.savepatient.entity;

public class CouponListData {
    /**
     * amount and minOrderPrice are both text, so comparing an order total with minOrderPrice means
     * parsing first, e.g. "100" becomes 100 before testing whether 80 reaches it.
     */
    private String amount;
    private String couponId;
    /**
     * expireDate is kept as text; no date parsing or expiry check occurs here.
     */
    private String expireDate;
    private String minOrderPrice;
    private String scope;
    private String scopeType;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getMinOrderPrice() {
        return minOrderPrice;
    }

    public void setMinOrderPrice(String minOrderPrice) {
        this.minOrderPrice = minOrderPrice;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }
}
