// Stands in for com.tencent.mm.sdk.constants.ConstantsAPI (the WeChat open SDK, not served by any
// registry): a plain stand-in; the request type the app checks.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
