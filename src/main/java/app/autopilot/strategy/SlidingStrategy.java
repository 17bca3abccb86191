/*
 * Checks an expression by recursive descent without evaluating it. parse runs expr over the string
 * and then demands that only whitespace is left. expr handles + and -, term handles * / %, and
 * factor handles signs, parentheses, numbers, names and calls, so precedence follows the call
 * nesting. peek skips spaces and gives 0 at the end. The scan position lives in the instance, so
 * each parse uses a fresh one.
 */
package app.autopilot.strategy;

import android.text.TextUtils;

import app.autopilot.strategy.error.InvalidStrategyException;
import app.autopilot.strategy.error.UnsupportedStrategyException;

import java.util.Arrays;
import java.util.List;

/**
 * An occasion "floating function": an arithmetic expression over numbers and variable names,
 * with + - * / %, parentheses and the functions min, max, abs, floor and ceil.
 */
public class SlidingStrategy {
    private static final List<String> FUNCTIONS = Arrays.asList("min", "max", "abs", "floor", "ceil");

    public final String expression;
    private int pos;

    private SlidingStrategy(String expression) {
        this.expression = expression;
    }

    public static SlidingStrategy parse(String exps) throws InvalidStrategyException, UnsupportedStrategyException {
        // Null or empty input is rejected before any scan.
        if (TextUtils.isEmpty(exps)) {
            throw new InvalidStrategyException("empty strategy");
        }
        SlidingStrategy strategy = new SlidingStrategy(exps);
        strategy.expr();
        strategy.skipSpaces();
        // Leftover text means expr stopped at a token it does not take. For "a ^ 2", expr stops at
        // '^' and unexpected throws UnsupportedStrategyException.
        if (strategy.pos != exps.length()) {
            strategy.unexpected();
        }
        return strategy;
    }

    private void expr() throws InvalidStrategyException, UnsupportedStrategyException {
        term();
        while (peek() == '+' || peek() == '-') {
            pos++;
            term();
        }
    }

    private void term() throws InvalidStrategyException, UnsupportedStrategyException {
        factor();
        while (peek() == '*' || peek() == '/' || peek() == '%') {
            pos++;
            factor();
        }
    }

    private void factor() throws InvalidStrategyException, UnsupportedStrategyException {
        char c = peek();
        if (c == '-' || c == '+') {
            pos++;
            factor();
        } else if (c == '(') {
            pos++;
            expr();
            expect(')');
        } else if (Character.isDigit(c) || c == '.') {
            while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) pos++;
        } else if (Character.isLetter(c) || c == '_') {
            int start = pos;
            while (pos < expression.length() && (Character.isLetterOrDigit(expression.charAt(pos)) || expression.charAt(pos) == '_')) pos++;
            String name = expression.substring(start, pos);
            // A name followed by '(' must be one of FUNCTIONS and takes comma-separated arguments,
            // while a name without '(' is a variable. In "max(a, 2) * 3", max is a call with two
            // arguments, and term then takes * 3.
            if (peek() == '(') {
                if (!FUNCTIONS.contains(name)) {
                    throw new UnsupportedStrategyException("unsupported function " + name);
                }
                pos++;
                expr();
                while (peek() == ',') {
                    pos++;
                    expr();
                }
                expect(')');
            }
        } else if (c == 0) {
            // peek gives 0 at the end, so input such as "1 +" fails here.
            throw new InvalidStrategyException("unexpected end of " + expression);
        } else {
            unexpected();
        }
    }

    private void unexpected() throws InvalidStrategyException, UnsupportedStrategyException {
        // Only reached with pos inside the string: parse checks pos against the length first, and
        // factor calls this only after peek gave a character.
        char c = expression.charAt(pos);
        if ("^&|<>=!?:".indexOf(c) >= 0) {
            throw new UnsupportedStrategyException("unsupported operator " + c);
        }
        throw new InvalidStrategyException("unexpected '" + c + "' in " + expression);
    }

    private void expect(char c) throws InvalidStrategyException {
        if (peek() != c) {
            throw new InvalidStrategyException("expected '" + c + "' in " + expression);
        }
        pos++;
    }

    private char peek() {
        skipSpaces();
        return pos < expression.length() ? expression.charAt(pos) : 0;
    }

    private void skipSpaces() {
        while (pos < expression.length() && Character.isWhitespace(expression.charAt(pos))) pos++;
    }
}
