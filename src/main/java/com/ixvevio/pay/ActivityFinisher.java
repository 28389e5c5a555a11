package com.ixvevio.pay;

/**
 * Runnable wrapper, so finishing the payment activity can be scheduled or posted.
 */
final class ActivityFinisher implements Runnable {
    ActivityFinisher(XMXPayActivity activity_) {
        activity = activity_;
    }

    final XMXPayActivity activity;

    @Override
    public void run() {
        activity.finish();
    }

}
