package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (billing): the calls the app makes.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq request);
}
