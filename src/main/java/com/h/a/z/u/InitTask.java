/*
 * Runs start-up: loads plugin config for the activity, prepares the download manager, installs a
 * placeholder payment adaptor, shows a toast, then signals the listener.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.CommonUtil;
import com.h.a.z.u.u.DownloadMgr;

class InitTask implements Runnable {

    final Facade facade;

    private final Facade.ICompleteListener listener;

    InitTask(Facade facade, Facade.ICompleteListener listener) {
        this.facade = facade;
        this.listener = listener;
    }

    public void run() {
        PluginConfig.load(Facade.getActivity());
        DownloadMgr.getInstance().init(Facade.getActivity(), null);

        Facade.setAdaptor(facade, new InitPaymentAdaptor(this));
        CommonUtil.Toast("Kestrel Sdk Initialize.", false);

        // success() is reached only after every step above has returned without throwing.
        if (listener != null) {
            listener.success();
        }
    }

}
