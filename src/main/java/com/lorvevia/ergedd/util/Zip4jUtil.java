/*
 * Wraps the zip4j library to create and extract zip archives, reporting success as a boolean. Both
 * methods set UTF-8 for entry names and apply a password only when one is given or the archive is
 * encrypted. Empty path arguments raise IllegalStateException, which propagates to the caller
 * because only ZipException is caught and turned into false.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import net.lingala.zip4j.ZipFile;

public class Zip4jUtil {
    /**
     * 压缩
     */
    public static boolean compressZip4j(String filePath, String zipResultPath, String password) {
        try {
            if (TextUtils.isEmpty(filePath)) throw new IllegalStateException("filePath is not null!!");
            if (TextUtils.isEmpty(zipResultPath)) throw new IllegalStateException("zipResultPath is not null!!");
            File fi = new File(filePath);
            File zipFile = new File(zipResultPath);
            ZipFile zipfile = new ZipFile(zipFile);
            // Entry names are written and read as UTF-8 so non-ASCII file names keep their
            // characters.
            zipfile.setCharset(Charset.forName("UTF-8"));
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(CompressionMethod.DEFLATE);
            parameters.setCompressionLevel(CompressionLevel.NORMAL);
            // A null or empty password leaves the archive unencrypted; otherwise the entries use
            // standard zip encryption.
            if (!TextUtils.isEmpty(password)) {
                zipfile.setPassword(password.toCharArray());
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            }
            // A directory is added with its contents; any other path is added as a single file.
            if (fi.isDirectory()) {
                zipfile.addFolder(fi, parameters);
            } else {
                zipfile.addFile(fi, parameters);
            }
            return true;
        } catch (ZipException e) {
            return false;
        }
    }

    /**
     * 解压
     *
     * @param zipFilePath  要解压的文件路径
     * @param filePath     要解压到的路径
     * @param zipDecryPswd 解压密码
     */
    public static boolean uncompressZip4j(String zipFilePath, String filePath, String zipDecryPswd) {
        try {
            if (TextUtils.isEmpty(filePath)) throw new IllegalStateException("filePath is not null!!");
            if (TextUtils.isEmpty(zipFilePath))
                throw new IllegalStateException("originalZipFilePath is not null!!");
            File zipFile = new File(zipFilePath);//要解压的文件
            File fi = new File(filePath);//要解压到的路径
            ZipFile zipfile = new ZipFile(zipFile);
            zipfile.setCharset(Charset.forName("UTF-8"));
            //判断文件是否合法
            if (!zipfile.isValidZipFile()) {
                throw new ZipException("压缩文件不合法,可能被损坏.");
            }
            //判断解压后路径是否是文件夹
            if (fi.isDirectory() && !fi.exists()) {
                fi.mkdir();
            }
            // The password is applied only to encrypted archives, so zipDecryPswd is not read for
            // plain ones.
            if (zipfile.isEncrypted()) {//带密码解压
                zipfile.setPassword(zipDecryPswd.toCharArray());
            }
            //解压文件
            zipfile.extractAll(filePath);
            return true;
        } catch (ZipException e) {
            return false;
        }
    }

}
