// Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public int getType() {
		return 5;
	}
}
