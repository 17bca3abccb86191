package app.autopilot.upgrade;

import app.account.service.Module;

import java.util.List;

/**
 * Takes a version number and a list of key names.
 */
public abstract class AccountEventSink extends Module {

    public abstract void setVersion(int version);

    public abstract void setKeys(List<String> keys);

}
