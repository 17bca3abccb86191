/*
 * Its constant names go verbatim to setRequestMethod, e.g. GET.
 */
package appframework.libs.commons.connection.http.types;

/**
 * The HTTP methods HttpRequest sends.
 */
public enum HttpMethod {
    GET
}
