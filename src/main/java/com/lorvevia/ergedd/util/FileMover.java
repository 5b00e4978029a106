package com.lorvevia.ergedd.util;

import java.io.File;

/**
 * Moves a file into another directory, keeping its name.
 */
public class FileMover {

    /** True when the file is in the directory afterwards. */
    public static boolean move(String filePath, String directory) {
        if (filePath == null || directory == null) {
            return false;
        }
        File source = new File(filePath);
        File dir = new File(directory);
        if (!source.exists() || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        return FileUtil.moveFile(filePath, new File(dir, source.getName()).getPath());
    }
}
