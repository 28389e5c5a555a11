package com.z9.channel;

import com.z9.sdk.IUser;
import com.z9.sdk.Z9SDK;

/**
 * The channel's user component: initialises ChannelSDK when it is created and logs in through it.
 */
public class ChannelUser implements IUser {

	/**
	 * Reads Z9SDK's context and config while it is being built, so it must be made after
	 * Z9SDK.init has set both.
	 */
	public ChannelUser() {
		ChannelSDK.getInstance().initSDK(Z9SDK.getInstance().getContext(),
				Z9SDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		ChannelSDK.getInstance().login(Z9SDK.getInstance().getContext(),
				Z9SDK.getInstance().getSDKParams());
	}
}
