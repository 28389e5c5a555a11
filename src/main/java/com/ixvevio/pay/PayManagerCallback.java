/*
 * Turns a PayRequestTask result into UI and status callbacks on the manager. It first records the
 * PayInfo as the manager's current callback info. On success it opens XMXPayActivity on the
 * returned URL and reports status 1, while codes -1, 0, 2 and 3 are each reported as status 2.
 */
package com.ixvevio.pay;

import android.content.Intent;

final class PayManagerCallback implements PayRequestTask.PayResultCallback {
        PayManagerCallback(XMXPayManager manager) {
                this.manager = manager;
        }

        final XMXPayManager manager;

        @Override
        public void onPayResult(int payResult, PayInfo payInfo) {
                // Stored first so the status callback below and any later order checks see this
                // PayInfo.
                manager.mCallbackInfo = payInfo;
                switch (payResult) {
                case 1: {
                        Intent payIntent = new Intent();
                        // Starting an activity from a context that is not an activity requires the
                        // NEW_TASK flag.
                        payIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        payIntent.setClass(manager.mContext, XMXPayActivity.class);

                        // The callback URL is the url field that PayRequestTask copied from the
                        // server's reply.
                        payIntent.putExtra("notify_url", payInfo.getCallbackURL());
                        manager.mContext.startActivity(payIntent);

                        if (manager.mCallback != null) {
                                manager.mCallback.OnStatusCallback(
                                                1,
                                                manager.mCallbackInfo
                                                );
                        }

                        break;
                }
                // PayRequestTask publishes 2 for a network or parse failure and 3 when the server
                // replies with success false; both reach the caller as status 2.
                case -1:
                case 2:
                case 0:
                case 3:
                        if (manager.mCallback != null) {
                                manager.mCallback.OnStatusCallback(
                                                2,
                                                manager.mCallbackInfo
                                                );
                        }
                        break;
                default:
                        break;
                }


        }
}
