// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (the WeChat open SDK, not served by any
// registry): a plain stand-in. WeChat pay is billing, and nothing can be paid here: a pay request
// opens the app's .wxapi.WXPayEntryActivity at once with an unpaid answer (errCode -1, failed).
// Only a test's own call to setTestPayResult can make it answer otherwise (0 = paid).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final int UNPAID = -1;
    private static final String EXTRA_PAY_ERR_CODE = "stub_wxapi_pay_errcode";
    private static int payResult = UNPAID;

    /** For tests only: the errCode that pay requests are answered with from now on. */
    public static void setTestPayResult(int errCode) {
        payResult = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here, unlike the WeChat SDK, which reports whether WeChat is
                // installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only pay requests go anywhere here; the WeChat SDK passes other request types to
                // WeChat too.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra(EXTRA_PAY_ERR_CODE, payResult);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_PAY_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR_CODE, UNPAID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
