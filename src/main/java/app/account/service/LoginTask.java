/*
 * Performs the body of ServiceManager.login on the AsyncTasks serial queue while holding the
 * manager's lock. If an account is already logged in, it only wakes the waiters. Otherwise it
 * destroys the EMPTY-scope locator and registers the target scope if it has no locator yet. It
 * then persists that scope name as the only login account, records it as the login id and wakes
 * the thread blocked in login. The AccountEventSink notification is queued as a separate task
 * instead of running inside the lock.
 */
package app.account.service;

import android.text.TextUtils;

import app.autopilot2.AsyncTasks;
import h.a.f.r.s.k.b.storage.PrefsStore;
import app.autopilot.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class LoginTask implements Runnable {

    public final ServiceManager serviceManager;
    public final Scope scope;

    public LoginTask(ServiceManager serviceManager, Scope scope) {
        this.serviceManager = serviceManager;
        this.scope = scope;
    }

    @Override
    public void run() {
        synchronized (ServiceManager.getLock(serviceManager)) {
            if (!TextUtils.isEmpty(ServiceManager.getLoginAccountId(serviceManager))) {
                // Waiters loop until the id is non-empty, so they must still be woken on this
                // early return.
                ServiceManager.getLock(serviceManager).notifyAll();
                return;
            }
            ModuleLocator moduleLocator = ServiceManager.getAccounts(serviceManager).remove(Scope.EMPTY);
            if (moduleLocator != null) {
                moduleLocator.destroy();
            }
            ModuleLocator locator = ServiceManager.getAccounts(serviceManager).get(scope);
            if (locator == null) {
                ServiceManager.initAccount(serviceManager, scope);
            }
            Logger.debug("ServiceManager", "accountLogin login accountId = " + scope.getName());
            Set<String> loginAccounts = new HashSet<>();
            loginAccounts.add(scope.getName());
            PrefsStore.PrefsStoreEditor editor = ServiceManager.getSettings(serviceManager).edit();
            editor.setLoginAccounts(loginAccounts);
            editor.apply();
            ServiceManager.setLoginAccountId(serviceManager,scope.getName());
            ServiceManager.getLock(serviceManager).notifyAll();
            AsyncTasks.runSerial(new LoginNotifier(this));
        }
    }
}
