/*
 * Empty abstract base over NorsaTecDao; all behaviour comes from subclasses.
 */
package app.topic.unavailable;

import app.account.service.topic.NorsaTecDao;

public abstract class UnavailableNorsaTecBase extends NorsaTecDao {}
