/*
 * Data holder for one resource. The constructor sets only the name and url, and the other fields
 * keep their initial values: empty strings, a null stream and a null file.
 */
package app.autopilot.resource;

import java.io.File;
import java.io.InputStream;

/**
 * 单个资源数据的数据类
 */

public class Resource2 {
    private String name = "";
    private String url = "";
    private String encoding = "";
    private String suffix = "";
    private InputStream stream = null;
    private File file;

    public Resource2(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getStream() {
        return stream;
    }


    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 判断该对象是否有流或者文件
     * @return 有流或者文件返回true,否则返回false
     */
    public boolean hasContent() {
        // Either a stream or a file is enough to return true; when both are null it returns false.
        return stream != null || file != null;
    }
}
