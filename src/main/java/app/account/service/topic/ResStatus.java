/*
 * Maps the integer status codes stored with each case to enum values. fromCode turns any code
 * other than 0, 1 or 2 into UNKNOWN, and isUsable is true only for NOT_INCLUDE and COMPLETE.
 */
package app.account.service.topic;

public enum ResStatus {
    UNKNOWN(-1),
    NOT_INCLUDE(0),
    COMPLETE(1),
    NOT_COMPLETE(2);

    public final int code;

    ResStatus(int code) {
        this.code = code;
    }

    public static ResStatus fromCode(int code) {
        switch (code) {
            case 0:
                return NOT_INCLUDE;
            case 1:
                return COMPLETE;
            case 2:
                return NOT_COMPLETE;
            default:
                return UNKNOWN;
        }
    }

    public boolean isUsable() {
        return code == 1 || code == 0;
    }
}
