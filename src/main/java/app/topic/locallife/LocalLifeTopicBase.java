package app.topic.locallife;

import app.account.service.topic.NorsaTecDao;

/**
 * Base class of the local life-time topic case.
 */
public abstract class LocalLifeTopicBase extends NorsaTecDao {

}
