package app.autopilot.upgrade;

import app.account.service.Module;

import java.util.List;

/**
 * Takes a fetch event code and a list of topic ids.
 */
public abstract class AccountEventSink extends Module {

    public abstract void dispatchEvent(int eventCode);

    public abstract void refreshTopics(List<String> topicIds);

}
