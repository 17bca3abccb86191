package normetec.event;

import c.a.c.b.b;
import c.a.c.b.c_2;
import c.a.c.b.f_2;
import c.a.c.b.j_2;

public class EventBridge implements EventHook {
    /**
     * Each anonymous subclass is built only for its constructor's effect with clientContext; the
     * instances are not kept.
     */
    public EventBridge(f_2 clientContext) {
        new c_2<Object>(clientContext) {};
        new b<Object>(clientContext) {
        };
        new j_2(clientContext) {
        };
    }
}
