/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves: the order handed to payOnline.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {

    private int buyCount;
    private String cpUserInfo;
    private String orderAmount;
    private String orderId;
    private String perPrice;
    private String productBody;
    private String productId;
    private String productSubject;
    private String productUnit;
    private String signType;
    private long createTime;
    private String appid;
    private String userUid;
    private int payType;
    private String sign;

    public MzBuyInfo setBuyCount(int buyCount) { this.buyCount = buyCount; return this; }
    public MzBuyInfo setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; return this; }
    public MzBuyInfo setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; return this; }
    public MzBuyInfo setOrderId(String orderId) { this.orderId = orderId; return this; }
    public MzBuyInfo setPerPrice(String perPrice) { this.perPrice = perPrice; return this; }
    public MzBuyInfo setProductBody(String productBody) { this.productBody = productBody; return this; }
    public MzBuyInfo setProductId(String productId) { this.productId = productId; return this; }
    public MzBuyInfo setProductSubject(String productSubject) { this.productSubject = productSubject; return this; }
    public MzBuyInfo setProductUnit(String productUnit) { this.productUnit = productUnit; return this; }
    public MzBuyInfo setSignType(String signType) { this.signType = signType; return this; }
    public MzBuyInfo setCreateTime(long createTime) { this.createTime = createTime; return this; }
    public MzBuyInfo setAppid(String appid) { this.appid = appid; return this; }
    public MzBuyInfo setUserUid(String userUid) { this.userUid = userUid; return this; }
    public MzBuyInfo setPayType(int payType) { this.payType = payType; return this; }
    public MzBuyInfo setSign(String sign) { this.sign = sign; return this; }

    public int getBuyCount() { return buyCount; }
    public String getCpUserInfo() { return cpUserInfo; }
    public String getOrderAmount() { return orderAmount; }
    public String getOrderId() { return orderId; }
    public String getPerPrice() { return perPrice; }
    public String getProductBody() { return productBody; }
    public String getProductId() { return productId; }
    public String getProductSubject() { return productSubject; }
    public String getProductUnit() { return productUnit; }
    public long getCreateTime() { return createTime; }
    public String getAppid() { return appid; }
    public String getUserUid() { return userUid; }
    public int getPayType() { return payType; }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("app_id", appid);
        b.putInt("buy_amount", buyCount);
        b.putString("cp_order_id", orderId);
        b.putLong("create_time", createTime);
        b.putInt("pay_type", payType);
        b.putString("product_body", productBody);
        b.putString("product_id", productId);
        b.putString("product_per_price", perPrice);
        b.putString("product_subject", productSubject);
        b.putString("product_unit", productUnit);
        b.putString("total_price", orderAmount);
        b.putString("uid", userUid);
        b.putString("user_info", cpUserInfo);
        b.putString("sign_type", signType);
        b.putString("sign", sign);
        return b;
    }
}
