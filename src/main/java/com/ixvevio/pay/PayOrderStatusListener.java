/*
 * Maps order-status replies to the manager's status callbacks and gives most replies one retry.
 * For statuses 0, 2, 3, 4 and 5, a reply that arrives while orderCount is zero raises the count
 * and calls beginAskOrder again with the same callback info. A reply that arrives while orderCount
 * is above zero is reported. Status 1 is reported at once, and unknown statuses are ignored.
 */
package com.ixvevio.pay;

final class PayOrderStatusListener implements OrderStatusTask.StatusListener {
        PayOrderStatusListener(XMXPayManager manager) {
                this.manager = manager;
        }

        final XMXPayManager manager;

        @Override
        public void onStatus(int status) {
                // Reported codes are 0 to 5, 1 to 6, 2 to 7, 3 and 4 to 4, and 5 to 0. Example:
                // with orderCount 0, a reply of 2 sets the count to 1 and asks again; if that
                // reply is also 2, status 7 is sent.
                switch (status) {
                case 0: {
                        if (manager.orderCount > 0) {
                                if (manager.mCallback != null) {
                                        manager.mCallback.OnStatusCallback(
                                                        5,
                                                        manager.mCallbackInfo
                                                        );
                                }
                        } else {
                                // Incrementing before beginAskOrder matters, because a reply that
                                // finds the count still at zero would take this retry branch
                                // again.
                                manager.orderCount++;
                                manager.beginAskOrder(manager.mCallbackInfo);
                        }
                }
                break;
                // Status 1 skips the retry and leaves orderCount unchanged.
                case 1: {
                        if (manager.mCallback != null) {
                                manager.mCallback.OnStatusCallback(6, manager.mCallbackInfo);
                        }

                }
                break;
                case 2: {
                        if (manager.orderCount > 0) {
                                if (manager.mCallback != null) {
                                        manager.mCallback.OnStatusCallback(
                                                        7,
                                                        manager.mCallbackInfo
                                                        );
                                }
                        } else {
                                manager.orderCount++;
                                manager.beginAskOrder(manager.mCallbackInfo);
                        }
                }
                break;
                // Statuses 3 and 4 share one branch and report the same code.
                case 3:
                case 4: {
                        if (manager.orderCount > 0) {
                                if (manager.mCallback != null) {
                                        manager.mCallback.OnStatusCallback(
                                                        4,
                                                        manager.mCallbackInfo
                                                        );
                                }
                        } else {
                                manager.orderCount++;
                                manager.beginAskOrder(manager.mCallbackInfo);
                        }
                }
                break;
                case 5: {
                        if (manager.orderCount > 0) {
                                if (manager.mCallback != null) {
                                        manager.mCallback.OnStatusCallback(
                                                                0,
                                                                manager.mCallbackInfo
                                                                );
                                }
                        } else {
                                manager.orderCount++;
                                manager.beginAskOrder(manager.mCallbackInfo);
                        }
                }
                break;
                default:
                        break;
                }
        }
}
