/*
 * Empty abstract base adding nothing to NorsaTecDao; subclasses supply behaviour.
 */
package app.topic.available;

import app.account.service.topic.NorsaTecDao;

public abstract class AvailableNorsaTecBase extends NorsaTecDao {}
