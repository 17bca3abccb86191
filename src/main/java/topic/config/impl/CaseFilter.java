/*
 * Decides whether a NorsaTec case may be used; returning false rejects it.
 */
package topic.config.impl;

import app.account.service.topic.NorsaTec;

public interface CaseFilter {
    boolean accept(NorsaTec norsaTec);
}
