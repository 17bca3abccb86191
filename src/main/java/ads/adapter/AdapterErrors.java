/*
 * Creates AdError2 values for adapter failures and turns them into short strings for logging.
 * Numeric codes map to fixed messages. Two helpers build the vendor-init error (code 22) and the
 * third-party SDK error (code 90). The describe method reads code 90's extra info back out when it
 * builds its capped summary.
 */
package ads.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.stats.etl.AdError2;

public class AdapterErrors {

    /**
     * Codes the switch does not match keep the empty message, so fromCode(5) still returns an
     * error with code 5.
     */
    public static AdError2 fromCode(int errorCode) {
        String msg = "";
        switch (errorCode) {
            case 11:
                msg = "Adapter not imported or initialize failed";
                break;
            case 14:
                msg = "Reach the frequency cap";
                break;
            case 4:
                msg = "Loader loads timeout";
                break;
            case 21:
                msg = "NativeAd resource load failed";
                break;
            case 12:
                msg = "Network not reachable";
                break;
            case 15:
                msg = "App id or Ad id setting incorrect";
                break;
            case 13:
                msg = "Network type forbidden";
                break;
            case 20:
                msg = "Request finished but no ad returned";
                break;
            case 3:
                msg = "No adItem found in placement";
                break;
            case 2:
                msg = "Placement name not found or is deactivated";
                break;
            case 18:
                msg = "Adapter already loaded";
                break;
            case 17:
                msg = "Invalid mediateVendor config";
                break;
            case 1:
                msg = "Calling load() method with null listener or count <= 0";
                break;
            case 19:
                msg = "Adapter request timeout";
                break;
            case 16:
                msg = "Unsupported banner AdSize";
                break;
            case 22:
                msg = "Adapter is initialize failed";
                break;
        }
        return build(errorCode, msg);
    }

    public static AdError2 build(int code, String msg) {
        return new AdError2(code, msg);
    }

    /**
     * Uses code 22 with its own message that carries the vendor name; TextUtils.isEmpty treats
     * null like empty, so a missing name leaves the suffix blank rather than printing null.
     */
    public static AdError2 initFailed(@NonNull String vendorName) {
        return AdapterErrors.build(22,
                "Adapter is initia failed ======> vendorName : " + (TextUtils.isEmpty(vendorName) ? "" : vendorName)
        );
    }

    /**
     * With an empty key no map is created and extra stays null; otherwise exactly one entry is
     * stored, and describe later appends it after the code.
     */
    public static AdError2 internalError(String key, String value) {
        HashMap<String, Object> extra = null;
        if (!TextUtils.isEmpty(key)) {
            extra = new HashMap<>();
            extra.put(key, value);
        }
        return new AdError2(90, "3rd SDK internal error", extra);
    }

    // Error code, followed by the vendor details for code 90, cut to 35 characters
    public static String describe(final AdError2 error) {
        StringBuilder err = new StringBuilder();
        err.append(error.getCode());
        // Vendor details are added only for code 90 with non-empty extra info; each value is
        // prefixed with @#, and a null value is written as the text null.
        if (error.getExtraInfo() != null && !error.getExtraInfo().isEmpty() && error.getCode() == 90) {
            Map<String, Object> extraInfo = error.getExtraInfo();
            for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                Object v = entry.getValue();
                if (v == null) {
                    err.append("@#");
                    err.append("null");
                    continue;
                }
                int length = v.toString().length();
                int sublength = 30;
                err.append("@#");
                // A value of 30 or more characters keeps only its first 30, so a 40-character
                // value adds 32 characters counting the separator.
                if (length >= sublength) {
                    err.append(v.toString(), 0, sublength);
                } else {
                    err.append(v);
                }

            }
        }
        // The whole string is then capped at 35: code 90 plus one 30-character value is 34
        // characters and passes whole, while a second entry's separator brings it to 36 and it is
        // cut to 35.
        int msgLen = err.toString().length();
        int sublength = 35;
        if (msgLen >= sublength) {
            return err.toString().substring(0, sublength);
        }
        return err.toString();
    }

}
