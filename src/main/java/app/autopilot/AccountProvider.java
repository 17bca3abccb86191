package app.autopilot;

/**
 * 读取数据时使用的接口对象。
 */

public interface AccountProvider extends ConfigProvider {

    /**
     * Reasons an account operation can fail; the login-state values separate the target account
     * from a different one already logged in.
     */
    enum AccountError {

        /**
         * 内部错误
         */
        INTERNAL_ERROR,

        /**
         * 目标 account 已登陆
         */
        ACCOUNT_ALREADY_LOGIN,

        /**
         * 其他 account 已登陆
         */
        ANOTHER_ACCOUNT_ALREADY_LOGIN,

        /**
         * 目标 account 尚未登陆
         */
        ACCOUNT_NOT_LOGIN,

        /**
         * account id 不合法
         */
        ACCOUNT_ID_INVALID
    }

}
