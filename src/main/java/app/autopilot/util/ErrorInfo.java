/*
 * Holds an error code, a message and an optional extras map. The map is created lazily, and
 * toString prints one line per extra.
 */
package app.autopilot.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误详情信息类
 *
 */
public class ErrorInfo {

    public int errorCode;
    public String errorMessage;

    /**
     * May stay null until getExtras is called; the three-argument constructor keeps the caller's
     * map reference.
     */
    public Map<String, Object> extras;

    public ErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorInfo(int errorCode, String errorMessage, Map<String, Object> extras) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    /**
     * Creates and stores an empty HashMap on the first call, so entries added through the returned
     * map stay in this object.
     */
    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }

        return extras;
    }

    @Override
    public String toString() {
        // Code 404, message "x" and extras {a=1} give "ErrorCode:[404] ErrorMessage:[x]" followed
        // by a line "Key:[a]--->[1]"; null or empty extras add nothing, and the map is not created
        // here.
        StringBuilder sb = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", errorCode, errorMessage));
        if(extras != null && !extras.isEmpty()){
            for(Map.Entry<String,Object> entry : extras.entrySet()){
                sb.append("\nKey:[").append(entry.getKey()).append("]--->")
                        .append("[").append(entry.getValue()).append("]");
            }
        }
        return sb.toString();
    }
}
