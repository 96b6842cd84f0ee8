/* Stand-in for JPush's result of a tag/alias operation (cn.jpush.android.api.JPushMessage, not served). */
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    private Set<String> tags;
    private int sequence;
    private int errorCode;

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{tags=" + tags + ", sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
