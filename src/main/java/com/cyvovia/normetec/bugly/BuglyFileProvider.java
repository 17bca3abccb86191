/*
 * Subclasses the support FileProvider without changes, giving the app a provider class of its own.
 */
package com.cyvovia.normetec.bugly;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
