/*
 * Abstract module for a topic that can be shown or disabled.
 */
package app.occasion.topic;

import app.account.service.Module;

public abstract class OccasionTopic extends Module {
    public abstract void showTopic();
    public abstract void setEnabled(boolean isEnabled);
}
