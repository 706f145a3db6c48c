/*
 * Callbacks for an ad being shown and later closed.
 */
package com.h.a.z.u.ad;

public interface IAdListener {

    void onAdShow();

    void onAdClose();

}
