/*
 * Declares an empty abstract Module subtype that LocalCaseRunner extends.
 */
package h.a.f.r.s.k.b.localcase;

import app.account.service.Module;

public abstract class AbstractLocalCase extends Module {

}
