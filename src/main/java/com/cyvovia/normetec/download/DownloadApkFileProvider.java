/*
 * FileProvider subclass that adds nothing, so it behaves exactly like FileProvider.
 */
package com.cyvovia.normetec.download;

import android.support.v4.content.FileProvider;

public class DownloadApkFileProvider extends FileProvider {
}
