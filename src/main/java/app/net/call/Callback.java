/*
 * Receives one call's outcome: either the decoded body or failure text.
 */
package app.net.call;

public interface Callback<T> {

    void onSuccess(T response);

    void onFailure(String message);

}
