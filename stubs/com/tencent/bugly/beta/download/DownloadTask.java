// Stand-in for Tencent Bugly's upgrade download (com.tencent.bugly.beta.download.DownloadTask).
package com.tencent.bugly.beta.download;

public abstract class DownloadTask {
}
