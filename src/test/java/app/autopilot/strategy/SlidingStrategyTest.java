/*
 * Checks SlidingStrategy.parse: a valid expression keeps its text in expression, while bad syntax
 * and unsupported comparisons or functions each throw their own exception type.
 */
package app.autopilot.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.autopilot.strategy.error.InvalidStrategyException;
import app.autopilot.strategy.error.UnsupportedStrategyException;

import org.junit.Test;

/** Occasion floating functions: accepted, malformed and unsupported expressions. */
public class SlidingStrategyTest {

    @Test
    public void parsesSupportedAndRejectsOthers() throws Exception {
        // One string covers min, the arithmetic operators including modulo, unary minus and
        // parentheses.
        assertEquals("min(a * 2, 10) + -b / (c % 3)", SlidingStrategy.parse("min(a * 2, 10) + -b / (c % 3)").expression);
        expect("a + (b", InvalidStrategyException.class);
        expect("", InvalidStrategyException.class);
        expect("a > 3", UnsupportedStrategyException.class);
        expect("pow(a, 2)", UnsupportedStrategyException.class);
    }

    /**
     * Passes only when parse throws exactly type, not a subclass of it. The AssertionError from
     * fail is not an Exception, so a missing throw escapes the catch and fails the test.
     */
    private static void expect(String exps, Class<? extends Exception> type) {
        try {
            SlidingStrategy.parse(exps);
            fail(exps);
        } catch (Exception e) {
            assertEquals(exps, type, e.getClass());
        }
    }
}
