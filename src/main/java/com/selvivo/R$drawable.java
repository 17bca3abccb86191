/*
 * Single drawable resource identifier, the background named for the custom toast layout.
 */
package com.selvivo;

public final class R$drawable {
    public static final int custom_toast_layout_bg = 2131165354;
}
