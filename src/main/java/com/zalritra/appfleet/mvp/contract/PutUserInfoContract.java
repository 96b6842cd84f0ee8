/*
 * Callback pair for saving user info: success brings the saved UserBean, failure an error code and
 * message.
 */
package com.zalritra.appfleet.mvp.contract;

import com.zalritra.appfleet.bean.UserBean;

public interface PutUserInfoContract {
    interface PutUserInfoCallback {
        void onPutUserInfoSuccess(UserBean bean);

        void onPutUserInfoError(Integer code, String message);
    }
}
