package app.event.topic;

import app.account.service.topic.NorsaTecDao;

/**
 * Adds no members, so subclasses take all table behaviour from NorsaTecDao.
 */
public abstract class NorsaTecBase extends NorsaTecDao {
}
