package app.autopilot.bridge;

import android.content.Context;
import app.account.service.ServiceManager;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * The handler for setting GDPR status and the customer user id.
 *
 * @see CustomerAndGdprHandler
 */
@SuppressWarnings("unused")
public class GdprFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        // Each call builds a new handler; it is the same one CustomerInfoFactory returns.
        return new CustomerAndGdprHandler(context, serviceManager);
    }
}
