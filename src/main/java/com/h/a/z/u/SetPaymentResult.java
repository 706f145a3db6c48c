/*
 * Wraps a caller's payment callback for a single billing started by SetPaymentTask. Each of the
 * four outcomes first reaches the caller's callback if it is set. It then puts back on the facade
 * the callback the adaptor held before, so later billings are not routed through this wrapper.
 */
package com.h.a.z.u;

import com.h.a.z.u.f.IPaymentResult;

// Forwards one payment result, then restores the previously installed callback.
class SetPaymentResult implements IPaymentResult {

    final SetPaymentTask task;

    private final IPaymentResult callback;

    /**
     * Whatever the adaptor returned from getCallback, null included, is restored unchanged.
     */
    private final IPaymentResult lastCallBack;

    SetPaymentResult(SetPaymentTask task, IPaymentResult callback, IPaymentResult lastCallBack) {
        this.task = task;
        this.callback = callback;
        this.lastCallBack = lastCallBack;
    }

    public void onSuccess(int index, Object... params) {
        if (callback != null) {
            callback.onSuccess(index, params);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

    public void onCancel(int index, Object... params) {
        if (callback != null) {
            callback.onCancel(index, params);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

    public void onFailure(int index, Object... params) {
        if (callback != null) {
            callback.onFailure(index, params);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

    public void onTimesOut(int index, Object... params) {
        if (callback != null) {
            callback.onTimesOut(index, params);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

}
