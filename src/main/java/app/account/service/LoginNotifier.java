/*
 * Queued by LoginTask once the login id is set: rebuilds a Scope from the task's scope name and
 * looks up its locator through ServiceManager. It dispatches event 1009 only when both the locator
 * and its AccountEventSink resolve.
 */
package app.account.service;

import app.autopilot.upgrade.AccountEventSink;

/**
 * After login, dispatches event 1009 to the new account's AccountEventSink when that module exists.
 */
public class LoginNotifier implements Runnable {

    public final LoginTask loginTask;

    public LoginNotifier(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        ModuleLocator moduleLocator = loginTask.serviceManager.getService(Scope.forName(loginTask.scope.getName()));
        if (moduleLocator != null) {
            final AccountEventSink accountSink = moduleLocator.getModule(AccountEventSink.class);
            if (accountSink != null) {
                accountSink.dispatchEvent(1009);
            }
        }
    }
}
