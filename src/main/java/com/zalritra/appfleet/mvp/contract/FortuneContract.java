package com.zalritra.appfleet.mvp.contract;

import com.zalritra.appfleet.bean.UserBean;

public interface FortuneContract {
    interface FortuneView {
        /** userBean is null when the server knows no user yet. */
        void onUserLoaded(UserBean userBean);

        /**
         * Reported for the user request only. A failed fortune request is not reported.
         */
        void onError(Integer code, String msg);
    }
}
