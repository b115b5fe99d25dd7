package com.telmera.ar.user.result;

/**
 * A WeChat order as the server sends it in BuyResult.result (Gson).
 */
public class WeChatPayResult {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
