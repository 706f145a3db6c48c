/*
 * Runs one billing by id with a one-off result callback. It saves the adaptor's current callback,
 * installs a SetPaymentResult that restores it afterwards, and then calls doBilling.
 */
package com.h.a.z.u;

import com.h.a.z.u.f.IPaymentResult;

class SetPaymentTask implements Runnable {

    final Facade facade;

    private final int id;

    private final IPaymentResult callback;

    SetPaymentTask(Facade facade, int id, IPaymentResult callback) {
        this.facade = facade;
        this.id = id;
        this.callback = callback;
    }

    public void run() {
        try {
            // With no adaptor, the wrapper is skipped and doBilling runs without the caller's
            // callback.
            if (Facade.getAdaptor(facade) != null) {
                IPaymentResult lastCallBack = Facade.getAdaptor(facade).getCallback();
                facade.setPaymentCallback(new SetPaymentResult(this, callback, lastCallBack));
            }

            facade.doBilling(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
