/*
 * Holds the shared error code and message used for failed attribution calls.
 */
package ads.attribution;

/**
 * @description 归因Error相关信息
 */
public class AttributionConstants {

    /**
     * 归因接口调用失败error
     */
    public static int errorCode = 6001;
    public static String errorMessage = "Unexpected attribution error.";
}
