package com.telmera.ar.user.result;

/**
 * The server's answer to buy.do (Gson): result is the order handed to the payment method's SDK.
 */
public class BuyResult {
    public boolean success;
    public String paymentMethod;
    public String result;
    public String toast;
}
