package com.telmera.ar.user.result;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server pushes at start (Gson): the price plans and the payment methods it accepts.
 */
public class PushInfo {
    public List<PriceInfo> priceInfo = new ArrayList<>();
    public List<String> paymentMethods = new ArrayList<>();

    public static class PriceInfo {
        public int type;
        public boolean display;
        public boolean showLimitTime;
        public int extended_days;
        public String title;
        public String desc;
        public String detail;
        public int priceOnSale;
        public int priceNotOnSale;
        public int priceStrike;
        public String priceOnSaleText;
        public String priceNotOnSaleText;
        public String priceStrikeText;
    }
}
