/* Stand-in for a JPush command result (cn.jpush.android.api.CmdMessage, not served). */
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
    public int cmd;
    public String msg;
}
