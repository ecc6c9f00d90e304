// Plain stand-in for the JPush SDK (cn.jpush.android, not served): the result of a tag operation.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/** What JPushMessageReceiver's callbacks get: the caller's sequence, an error code (0 = done) and the tags. */
public class JPushMessage implements Serializable {
    private int sequence;
    /**
     * Never set in this stub, so it is always 0.
     */
    private int errorCode;
    private Set<String> tags;

    JPushMessage() {
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    void setTags(Set<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", tags=" + tags + "}";
    }
}
