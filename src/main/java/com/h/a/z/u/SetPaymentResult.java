package com.h.a.z.u;

import com.h.a.z.u.f.IPaymentResult;

// Forwards one payment result, then restores the previously installed callback.
class SetPaymentResult implements IPaymentResult {

    final SetPaymentTask task;

    private final IPaymentResult callback;

    private final IPaymentResult lastCallBack;

    SetPaymentResult(SetPaymentTask task, IPaymentResult callback, IPaymentResult lastCallBack) {
        this.task = task;
        this.callback = callback;
        this.lastCallBack = lastCallBack;
    }

    public void onSuccess(int paramInt, Object... paramArrayOfObject) {
        if (callback != null) {
            callback.onSuccess(paramInt, paramArrayOfObject);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

    public void onCancel(int paramInt, Object... paramArrayOfObject) {
        if (callback != null) {
            callback.onCancel(paramInt, paramArrayOfObject);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

    public void onFailure(int paramInt, Object... paramArrayOfObject) {
        if (callback != null) {
            callback.onFailure(paramInt, paramArrayOfObject);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

    public void onTimesOut(int paramInt, Object... paramArrayOfObject) {
        if (callback != null) {
            callback.onTimesOut(paramInt, paramArrayOfObject);
        }

        task.facade.setPaymentCallback(lastCallBack);
    }

}
