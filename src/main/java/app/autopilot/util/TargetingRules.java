/*
 * Chooses an experiment case for a user from JSON targeting data. selectCases keeps each trait
 * whose ratio limit exceeds the user's "ap_segment" and whose audience passes every matcher, pools
 * their cases and picks one at random. pickCase instead picks deterministically by index from the
 * cases of named variations. The static matchers map ties each audience key to a ValueMatcher that
 * parses the user's value and compares it with one rule through compareInteger, matchText or
 * matchVersion. Malformed JSON or unknown operators are caught at those two entry points, which
 * then return an empty JsonObject.
 */
package app.autopilot.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TargetingRules {
    /**
     * Audience keys grouped by comparison style; the static block gives every key in a list the
     * matcher built for that list.
     */
    public static final List<String> timeZoneKeys = Collections.singletonList("time_zone");
    public static final List<String> deviceKeys = Arrays.asList("bundle_id", "region", "platform", "device_type", "device_brand", "device_model");
    public static final List<String> versionKeys = Arrays.asList("app_version", "os_version");

    // Audience key -> matcher used to compare the user's value against the rule values
    public static final Map<String, ValueMatcher<?>> matchers = new LinkedHashMap<>();

    static {
        // Reads the user's value with getAsInt and compares it using the numeric ops of
        // compareInteger.
        ValueMatcher<Integer> integerMatcher = new ValueMatcher<Integer>() {
            @Override
            public Integer parseValue(JsonElement json) {
                return json.getAsInt();
            }

            @Override
            public boolean matches(Integer value, JsonObject rule) {
                return matchInteger(value, rule);
            }
        };
        // Shared by every device key; comparison is case-insensitive text through matchText.
        ValueMatcher<String> platformMatcher = new ValueMatcher<String>() {
            @Override
            public String parseValue(JsonElement json) {
                return json.getAsString();
            }

            @Override
            public boolean matches(String value, JsonObject rule) {
                return matchString(value, rule);
            }
        };
        // Version strings are compared part by part as integers, not as text.
        ValueMatcher<String> versionMatcher = new ValueMatcher<String>() {
            @Override
            public String parseValue(JsonElement json) {
                return json.getAsString();
            }

            @Override
            public boolean matches(String value, JsonObject rule) {
                return matchVersionOp(value, rule);
            }
        };

        // Insertion into the LinkedHashMap fixes the order selectCases checks keys: time_zone,
        // then the device keys, then the version keys.
        for (String key : timeZoneKeys) {
            matchers.put(key, integerMatcher);
        }
        for (String key : deviceKeys) {
            matchers.put(key, platformMatcher);
        }
        for (String key : versionKeys) {
            matchers.put(key, versionMatcher);
        }
    }

    public static boolean matchInteger(Integer value, JsonObject rule) {
        return compareInteger(value, rule);
    }

    public static boolean matchString(String value, JsonObject rule) {
        return matchText(value, rule);
    }

    public static boolean matchVersionOp(String value, JsonObject rule) {
        return matchVersion(value, rule);
    }

    public static int compareVersion(String version1, String version2) {
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        // Missing trailing parts count as zero, so "1.0" equals "1".
        int len = Math.max(versionArr1.length, versionArr2.length);
        for (int i = 0; i < len; i++) {
            int value1 = 0;
            if (i < versionArr1.length) {
                value1 = Integer.parseInt(versionArr1[i]);
            }
            int value2 = 0;
            if (i < versionArr2.length) {
                value2 = Integer.parseInt(versionArr2[i]);
            }
            if (value1 != value2) {
                // Returns the difference of the first unequal parts: "1.10" against "1.9" gives 10
                // - 9 = 1, so the sign is what callers use.
                return value1 - value2;
            }
        }
        return 0;
    }

    /**
     * Concatenates the "cases" arrays of the variations named by keys, in key order, and picks the
     * entry at index modulo their total count.
     */
    @NonNull
    public static JsonObject pickCase(Context context, @NonNull JsonObject variations, @Nullable JsonArray keys, int index) {
        if (keys == null) {
            return new JsonObject();
        }

        try {
            JsonArray cases = new JsonArray();

            for (JsonElement key : keys) {
                // A key missing from variations makes getAsJsonObject return null and the next
                // call throw NullPointerException, which the catch below covers.
                JsonArray arrayCases = variations.getAsJsonObject(key.getAsString()).getAsJsonArray("cases");
                cases.addAll(arrayCases);
            }

            // No keys or only empty case arrays give an empty object rather than a modulo by zero.
            if (cases.size() == 0) {
                return new JsonObject();
            }

            // Example: two keys with 2 and 1 cases give 3 entries; index 7 selects 7 % 3 = 1, the
            // second case of the first key.
            return cases.get(index % cases.size()).getAsJsonObject();
        } catch (NullPointerException | IllegalStateException | ClassCastException e) {
            if (Logger.isEnabled()) {
                e.printStackTrace();
            }
            AssertionUtils.fail(context, e.toString());
            return new JsonObject();
        }
    }

    /**
     * Collects the cases of every trait whose audience matches the user and picks one at random.
     */
    @NonNull
    public static JsonObject selectCases(Context context, @NonNull JsonObject user, @NonNull JsonObject targeting) {
        try {
            JsonArray cases = new JsonArray();

            for (Map.Entry<String, JsonElement> entry : targeting.entrySet()) {
                JsonObject trait = entry.getValue().getAsJsonObject();
                // A trait is skipped when the user's segment is not below its limit: with
                // max_test_user_ratio 30, segment 29 passes and 30 is skipped.
                int ratioMax = trait.get("max_test_user_ratio").getAsInt();
                JsonElement o = user.get("ap_segment");
                // A user without "ap_segment" makes o null and getAsInt throw
                // NullPointerException, which ends the whole call with an empty result.
                int ratio = o.getAsInt();
                if (ratio >= ratioMax) {
                    continue;
                }
                JsonObject audience = trait.getAsJsonObject("audience");

                boolean isSelectedAudience = true;
                // Stops at the first key whose audience check fails, so later keys are not
                // evaluated for that trait.
                for (Map.Entry<String, ValueMatcher<?>> entry2 : matchers.entrySet()) {
                    if (isSelectedAudience) {
                        isSelectedAudience = matchAudience(entry2.getKey(), user, audience, entry2.getValue());
                    } else {
                        break;
                    }
                }

                if (!isSelectedAudience) {
                    continue;
                }
                // A matching trait without a "cases" array adds nothing to the pool.
                JsonArray traitCases = trait.getAsJsonArray("cases");
                if (traitCases != null) {
                    cases.addAll(traitCases);
                }
            }

            // Each pooled case is equally likely, so a matching trait with more cases is chosen
            // more often.
            return pickRandom(cases);
        } catch (NullPointerException | IllegalStateException | ClassCastException | AssertionError | NumberFormatException e) {
            if (Logger.isEnabled()) {
                e.printStackTrace();
            }
            AssertionUtils.fail(context, e.toString());
            return new JsonObject();
        }
    }

    public static JsonObject pickRandom(JsonArray cases) {
        if (cases == null || cases.size() == 0) {
            return new JsonObject();
        }

        // Math.random() is in [0, 1), so the index stays within 0..size-1: with 4 cases, 0.99
        // gives index 3.
        return cases.get((int) (Math.random() * cases.size())).getAsJsonObject();
    }

    /**
     * Returns true when the audience has no entry for this key, treating it as unconstrained;
     * otherwise applies the key's "values" rules combined by "operation".
     */
    public static <T> boolean matchAudience(String name, JsonObject user, JsonObject audience, ValueMatcher<T> matcher) {
        if (audience == null || audience.isJsonNull()) {
            return true;
        }

        JsonObject targeting = audience.getAsJsonObject(name);
        if (targeting == null) {
            return true;
        }

        // If the user object lacks this key, user.get returns null and each of the three matchers
        // throws NullPointerException, which propagates to selectCases.
        T value = matcher.parseValue(user.get(name));
        JsonArray rules = targeting.getAsJsonArray("values");
        JsonElement op = targeting.get("operation");
        // A missing "operation" means "and"; any other string behaves as "or", returning on the
        // first matching rule.
        String operation = op == null ? "and" : op.getAsString();

        for (int i = 0; i < rules.size(); i++) {
            boolean isAccord = matcher.matches(value, rules.get(i).getAsJsonObject());
            if (TextUtils.equals(operation, "and")) {
                if (!isAccord) {
                    return false;
                }
            } else {
                if (isAccord) {
                    return true;
                }
            }
        }
        // Reached when no rule decided early: "and" with all rules matching, or with an empty
        // list, gives true; "or" with no match, or an empty list, gives false.
        return TextUtils.equals(operation, "and");
    }

    public static boolean compareInteger(Integer value, JsonObject rule) {
        String op = rule.get("op").getAsString();
        // The rule value must be numeric; getAsInt fails otherwise and the exception reaches the
        // caller.
        Integer ruleValue = rule.get("value").getAsInt();

        switch (op) {
            case "eq":
                return value.compareTo(ruleValue) == 0;
            case "ne":
                return value.compareTo(ruleValue) != 0;
            case "gt":
                return value.compareTo(ruleValue) > 0;
            case "ge":
                return value.compareTo(ruleValue) >= 0;
            case "lt":
                return value.compareTo(ruleValue) < 0;
            case "le":
                return value.compareTo(ruleValue) <= 0;
            default:
                // Unknown operators throw AssertionError, which selectCases catches and turns into
                // an empty result.
                throw new AssertionError("Invalid op : " + op);
        }
    }

    public static boolean matchText(String value, JsonObject rule) {
        // Both the user value and every rule value are lowercased, so "Android" equals "android".
        value = value.toLowerCase();
        String op = rule.get("op").getAsString();
        JsonElement ruleValue = rule.get("value");
        switch (op) {
            case "eq":
                return TextUtils.equals(ruleValue.getAsString().toLowerCase(), value);
            case "ne":
                return !TextUtils.equals(ruleValue.getAsString().toLowerCase(), value);
            case "in": {
                // "in" and "ni" expect the rule value to be a JSON array; "ni" is true only when
                // no element equals the user value.
                JsonArray array = ruleValue.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    if (TextUtils.equals(value, array.get(i).getAsString().toLowerCase())) {
                        return true;
                    }
                }
                return false;
            }
            case "ni": {
                JsonArray array = ruleValue.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    if (TextUtils.equals(value, array.get(i).getAsString().toLowerCase())) {
                        return false;
                    }
                }
                return true;
            }
            default:
                throw new AssertionError("Invalid op : " + op);
        }
    }

    /**
     * All ops compare numerically through compareVersion, so "10.0" is greater than "9.3" although
     * it sorts lower as text.
     */
    public static boolean matchVersion(String value, JsonObject rule) {
        String op = rule.get("op").getAsString();
        JsonElement ruleValue = rule.get("value");
        switch (op) {
            case "eq":
                return compareVersion(value, ruleValue.getAsString()) == 0;
            case "ne":
                return compareVersion(value, ruleValue.getAsString()) != 0;
            case "gt":
                return compareVersion(value, ruleValue.getAsString()) > 0;
            case "ge":
                return compareVersion(value, ruleValue.getAsString()) >= 0;
            case "lt":
                return compareVersion(value, ruleValue.getAsString()) < 0;
            case "le":
                return compareVersion(value, ruleValue.getAsString()) <= 0;
            // Membership uses compareVersion equality, so "2" is in ["2.0"].
            case "in": {
                JsonArray array = ruleValue.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    if (compareVersion(value, array.get(i).getAsString()) == 0) {
                        return true;
                    }
                }
                return false;
            }
            case "ni": {
                JsonArray array = ruleValue.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    if (compareVersion(value, array.get(i).getAsString()) == 0) {
                        return false;
                    }
                }
                return true;
            }
            default:
                throw new AssertionError("Invalid op : " + op);
        }
    }

    /**
     * parseValue turns the user's JSON value for a key into T, and matches tests that value
     * against one rule object holding "op" and "value".
     */
    public interface ValueMatcher<T> {
        T parseValue(JsonElement json);

        boolean matches(T value, JsonObject rule);
    }
}
