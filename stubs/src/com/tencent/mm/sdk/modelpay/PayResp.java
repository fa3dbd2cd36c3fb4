// Stands in for com.tencent.mm.sdk.modelpay.PayResp (the WeChat open SDK, not served by any
// registry): a plain stand-in; the answer to a pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
