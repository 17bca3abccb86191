package app.autopilot.bridge;

import android.content.Context;
import app.account.service.ServiceManager;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * This handler updates the customer user id and the GDPR state.
 *
 * @see CustomerAndGdprHandler
 */
@SuppressWarnings("unused")
public class CustomerInfoFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        // Each call builds a new handler; this factory and GdprFactory give the same behaviour.
        return new CustomerAndGdprHandler(context, serviceManager);
    }
}
