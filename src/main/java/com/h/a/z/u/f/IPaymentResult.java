/*
 * Purchase outcome callbacks; each gets the billing index and any extra values.
 */
package com.h.a.z.u.f;

public interface IPaymentResult {

    void onSuccess(int index, Object... params);

    void onCancel(int index, Object... params);

    void onFailure(int index, Object... params);

    void onTimesOut(int index, Object... params);

}
