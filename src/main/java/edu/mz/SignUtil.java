/*
 * Builds the MD5 signature for a payment order from an MzBuyInfo and the app secret.
 */
package edu.mz;

import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.utils.MD5Utils;

public class SignUtil {

    /**
     * Joins the order fields as key=value pairs in a fixed alphabetical key order, separated by &
     * and unencoded, appends ":" plus the secret, and passes the whole to MD5Utils.sign, e.g.
     * app_id=1&buy_amount=2&…&user_info=x:secret; a null field becomes the text null, and any
     * change in order or formatting changes the signature.
     */
    public static final String getSign(MzBuyInfo buyInfo, String appSecret) {
        String appId = "app_id=" + buyInfo.getAppid() + "&";
        String buyAmount = "buy_amount=" + buyInfo.getBuyCount() + "&";
        String cpOrderId = "cp_order_id=" + buyInfo.getOrderId() + "&";
        String createTime = "create_time=" + buyInfo.getCreateTime() + "&";
        String payType = "pay_type=" + buyInfo.getPayType() + "&";
        String productBody = "product_body=" + buyInfo.getProductBody() + "&";
        String productId = "product_id=" + buyInfo.getProductId() + "&";
        String productPerPrice = "product_per_price=" + buyInfo.getPerPrice() + "&";
        String productSubject = "product_subject=" + buyInfo.getProductSubject() + "&";
        String productUnit = "product_unit=" + buyInfo.getProductUnit() + "&";
        String totalPrice = "total_price=" + buyInfo.getOrderAmount() + "&";
        String uid = "uid=" + buyInfo.getUserUid() + "&";
        String userInfo = "user_info=" + buyInfo.getCpUserInfo();
        String secretSuffix = ":" + appSecret;
        String content = appId + buyAmount + cpOrderId + createTime + payType + productBody + productId + productPerPrice + productSubject + productUnit + totalPrice + uid + userInfo + secretSuffix;
        return MD5Utils.sign(content);
    }
}
