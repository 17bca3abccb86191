/*
 * Immutable-style value holding a file path and a code for where that path points, with a readable
 * toString.
 */
package app.autopilot;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从 SDK 获取的文件路径数据类
 */
public class FileLocation {
    /**
     * 文件系统的真实路径
     */
    public static final int FILE_PATH_TYPE_FILESYSTEM = 0x1;
    /**
     * assets 内的路径
     */
    public static final int FILE_PATH_TYPE_ASSETS = 0x2;

    protected String filePath;
    protected int filePathType;

    /**
     * The type is stored as given and is not checked against the two constants.
     */
    public FileLocation(String filePath, int filePathType) {
        this.filePath = filePath;
        this.filePathType = filePathType;
    }

    /**
     * 返回实际路径
     * @return 文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 返回本地文件路径类型，可能为 {@link #FILE_PATH_TYPE_FILESYSTEM}
     * , {@link #FILE_PATH_TYPE_ASSETS}
     * @return 本地文件路径类型
     */
    public int getFilePathType() {
        return filePathType;
    }

    /**
     * 返回可读的字段信息
     */
    @Override
    public String toString() {
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("filePath", filePath);
        // Any type other than FILE_PATH_TYPE_FILESYSTEM, including unknown values such as 0x5,
        // prints as "Assets". LinkedHashMap keeps insertion order, for example {filePath=a.txt,
        // filePathType=FileSystem}.
        String fileType = "Assets";
        if (filePathType == FILE_PATH_TYPE_FILESYSTEM) {
            fileType = "FileSystem";
        }
        parts.put("filePathType", fileType);

        return parts.toString();
    }
}
