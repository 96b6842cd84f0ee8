/* Stand-in for a JPush custom message (cn.jpush.android.api.CustomMessage, not served). */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String message;
}
