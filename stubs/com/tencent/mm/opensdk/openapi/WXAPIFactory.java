package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telmera.ar.widget.ToastUtil;

/**
 * Stand-in for the WeChat SDK (billing), which is not here: WeChat is never reached, so a payment
 * request is not sent and stays unpaid; the user is told so.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq request) {
                ToastUtil.show("未支付: 此处没有微信");
                return false;
            }
        };
    }
}
