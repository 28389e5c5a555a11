/*
 * An immutable login outcome. The constructor takes seven values but keeps only four, so the Z9
 * token, the channel token and the extension cannot be read back from it.
 */
package com.z9.sdk;

/**
 * A login's outcome: the Z9code, the Z9 user id and the channel's user.
 */
public class LoginResult {

    private final int errorCode;
    private final String z9Id;
    private final String channel;
    private final String channelId;

    public LoginResult(int errorCode, String z9Id, String z9Token, String channel,
            String channelId, String channelToken, String extension) {
        this.errorCode = errorCode;
        this.z9Id = z9Id;
        this.channel = channel;
        this.channelId = channelId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getZ9Id() {
        return z9Id;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }
}
