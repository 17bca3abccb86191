/*
 * Integer resource ID of the provider paths XML resource.
 */
package com.tormerio.appframework;

public final class R$xml {
    public static final int framework_provider_paths = 2131886083;
}
