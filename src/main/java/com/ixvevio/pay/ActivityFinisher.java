/*
 * Wraps the payment activity so its finish() can be run later as a Runnable.
 */
package com.ixvevio.pay;

final class ActivityFinisher implements Runnable {
    ActivityFinisher(XMXPayActivity activity) {
        this.activity = activity;
    }

    final XMXPayActivity activity;

    @Override
    public void run() {
        activity.finish();
    }

}
