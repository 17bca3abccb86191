/*
 * Receives a fetch's returned topic cases, keyed by topic id.
 */
package autopilot.config.fetch;

import app.account.service.topic.NorsaTec;

import java.util.Map;

/**
 * Told which topic cases a fetch brought, by topic id.
 */
public interface FetchResultListener {
    void onFetchResult(FetchRequest request, Map<String, NorsaTec> cases);
}
