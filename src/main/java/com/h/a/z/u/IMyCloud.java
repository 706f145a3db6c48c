/*
 * Callback types and value sets for the cloud calls: loaded text or an error, a yes/no
 * verification, a three-way submit result, the request language and the feedback contact kind.
 */
package com.h.a.z.u;

public interface IMyCloud {

    interface OnDataLoadedListener {
        void onSuccess(String data);

        void onFailure(String errorMsg);
    }

    interface OnVerifiedListener {
        void onVerified(boolean ok);
    }

    interface OnSubmitListener {
        void onResult(SUBMIT_RESULT result);
    }

    enum SUBMIT_RESULT {
        SUCCESS, FAILURE, DUPLICATE
    }

    enum LANG_CODE {
        zh_CN
    }

    enum CONTACT_TYPE {
        EMAIL, PHONE
    }

}
