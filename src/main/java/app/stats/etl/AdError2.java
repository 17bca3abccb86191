/*
 * A fixed code and message, with an optional extra map that stays null for errors that have no
 * details; toString() includes the extra map only when it is present.
 */
package app.stats.etl;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad load or show error: a code, a message and, for vendor SDK errors, extra details.
 */
public class AdError2 {
    private final int code;
    private final String message;
    /**
     * The caller's map is stored as given, not copied.
     */
    private final HashMap<String, Object> extraInfo;

    public AdError2(int code, String message) {
        this(code, message, null);
    }

    public AdError2(int code, String message, HashMap<String, Object> extraInfo) {
        this.code = code;
        this.message = message;
        this.extraInfo = extraInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored map itself, which may be null, so changes made through it show in
     * toString().
     */
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // For example, code 3 with the message "timeout" and no extras gives AdError{code=3,
        // message=timeout}.
        return "AdError{code=" + code + ", message=" + message + (extraInfo == null ? "" : ", extra=" + extraInfo) + "}";
    }
}
