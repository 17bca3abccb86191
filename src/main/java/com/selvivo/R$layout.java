/*
 * Single layout resource identifier for the custom toast layout.
 */
package com.selvivo;

public final class R$layout {
    public static final int custom_toast_layout = 2131427416;
}
