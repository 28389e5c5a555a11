package com.z9.channel;

import com.z9.sdk.IPay;
import com.z9.sdk.PayParams;
import com.z9.sdk.Z9SDK;

/**
 * The channel's pay component: pays through ChannelSDK.
 */
public class ChannelPay implements IPay {

	@Override
	public void pay(PayParams params) {
		// Pays within the activity that was given to Z9SDK.init.
		ChannelSDK.getInstance().pay(Z9SDK.getInstance().getContext(), params);
	}
}
