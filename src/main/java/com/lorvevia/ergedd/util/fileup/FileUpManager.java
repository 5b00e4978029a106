package com.lorvevia.ergedd.util.fileup;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.net.URLConnection;

import org.json.JSONObject;

public class FileUpManager {
    /**
     * 上传的目录
     */
    private String KEY_DIRECTORY = "medias/%s/%s";
    private UploadManager mUploadManager;
    private static volatile FileUpManager mManager;
    /**
     * One field for the whole singleton, so concurrent uploads overwrite each other's state.
     */
    private FileUpStatus status;

    private FileUpManager() {
        status = FileUpStatus.IDLE;
        initUpManager();
    }

    /**
     * Re-creates the UploadManager if it is missing before each upload.
     */
    private void checkNull() {
        if (mUploadManager == null) {
            initUpManager();
        }
    }

    /**
     * 进行上传
     *
     * @param file      文件
     * @param key       上传key
     * @param upToken   上传凭证
     * @param upHandler 结果处理器
     * @param options   上传选项
     */
    private void fileUpLoad(File file, String key, String upToken, UpCompletionHandler upHandler, UploadOptions options) throws Exception{
        checkNull();
        if (mUploadManager != null) {
            mUploadManager.put(file, key, upToken, upHandler, options);
            // Status becomes RUNNING once the upload is handed to the SDK; later callbacks change
            // it.
            status = FileUpStatus.RUNNING;
        }
    }

    /**
     * 获取文件Mime类型
     */
    private String getFileMimeType(File file) {
        // Guesses from the file name's extension and returns null for an unknown type.
        return URLConnection.getFileNameMap().getContentTypeFor(file.getAbsolutePath());
    }

    /**
     * 获取单例
     */
    public static FileUpManager getInstance() {
        // Double-checked locking; volatile makes the built instance visible to other threads.
        if (mManager == null) {
            synchronized (FileUpManager.class) {
                if (mManager == null) {
                    mManager = new FileUpManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 初始化UploadManager
     * 并进行设置
     */
    private void initUpManager() {
        if (mUploadManager == null) {
            //配置七牛参数
            Configuration configuration = new Configuration.Builder()
                    .chunkSize(512 * 1024)
                    .build();

            // 重用uploadManager。一般地，只需要创建一个uploadManager对象
            mUploadManager = new UploadManager(configuration);
        }
    }

    /**
     * 文件上传
     *
     * @param directory 上传的相对目录
     * @param file      文件
     * @param uptoken   七牛上传凭证
     * @param listener  文件上传监听
     */
    public void fileUp(String directory, File file, String uptoken, FileUpListener listener) throws Exception {
        // Each failed check sets ERROR before throwing, so getStatus reports the failure even
        // though no upload started.
        if (!file.exists()) {
            status = FileUpStatus.ERROR;
            throw new RuntimeException("file is not null");
        }
        if (file.isDirectory()) {
            status = FileUpStatus.ERROR;
            throw new RuntimeException("this file is Directory not is File");
        }
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            status = FileUpStatus.ERROR;
            throw new RuntimeException("This file has no name");
        }
        // Uses only the file name, so the local folders of the file never appear in the key.
        final String key = String.format(KEY_DIRECTORY, directory, fileName);

        try {
            // UploadOptions gets no custom params, the guessed MIME type, false for the CRC check,
            // and the progress and cancel hooks.
            fileUpLoad(file, key, uptoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // The SDK calls complete on success and on failure alike, so status becomes
                    // FINISHED either way and the outcome is only in info.
                    status = FileUpStatus.FINISHED;
                    if (listener != null) {
                        listener.complete(key, info, res);
                    }
                }
            }, new UploadOptions(null, getFileMimeType(file), false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    status = FileUpStatus.RUNNING;
                    if (listener != null) {
                        listener.progress(key, percent);
                    }
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // The SDK polls this; true sets IDLE and false resets RUNNING, so the status
                    // follows the latest poll.
                    boolean flag = false;
                    if (listener != null) {
                        flag = listener.isCancelled();
                    }
                    if (flag) {
                        status = FileUpStatus.IDLE;
                    } else {
                        status = FileUpStatus.RUNNING;
                    }
                    return flag;
                }
            }));
        }catch (Exception e){
            // A synchronous failure while starting the upload sets ERROR and is rethrown to the
            // caller.
            status = FileUpStatus.ERROR;
            throw e;
        }
    }

    public FileUpStatus getStatus() {
        return this.status;
    }

    /**
     * 当前文件上传状态
     */
    public enum FileUpStatus {
        /**
         * 闲置状态
         */
        IDLE,
        /**
         * 运行状态
         */
        RUNNING,
        /**
         * 上传完成
         */
        FINISHED,
        /**
         * 错误状态
         */
        ERROR
    }
}
