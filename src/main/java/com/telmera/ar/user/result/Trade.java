package com.telmera.ar.user.result;

import java.util.Date;

/**
 * One order of the user (Gson); status is the payment state, "TRADE_SUCCESS" once paid.
 */
public class Trade {
    public String status;
    public String arTradeNo;
    public int extendedDays;
    public int payment;
    public Date successTime;
    public Date createTime;
}
