/*
 * Empty abstract CachedComponent subclass that NorsaTecDao extends.
 */
package app.account.service.topic;

import app.account.service.CachedComponent;

public abstract class TopicModule extends CachedComponent {
}
