/*
 * Rejects "text_rtot" cases unless their language equals SystemUtils.getChineseLocale(); every
 * other case type is accepted.
 */
package topic.config.impl;

import app.account.service.topic.NorsaTec;
import app.autopilot.util.SystemUtils;

public final class RtotCaseFilter implements CaseFilter {
    @Override
    public boolean accept(NorsaTec norsaTec) {
        if ("text_rtot".equals(norsaTec.getCaseType())) {
            return SystemUtils.getChineseLocale().equals(norsaTec.getCaseLan());
        }
        return true;
    }
}
