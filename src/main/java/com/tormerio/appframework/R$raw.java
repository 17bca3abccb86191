/*
 * Integer resource ID of a single raw resource file.
 */
package com.tormerio.appframework;

public final class R$raw {
    public static final int acb_dincond_medium = 2131558400;
}
