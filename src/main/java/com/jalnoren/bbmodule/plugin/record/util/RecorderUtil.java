/*
 * Holds the recording state that the plugin shares. A singleton wraps file recording through
 * ExtAudioRecorder, and microphone level listening through an AudioRecord plus a
 * Blowing_RecognitionTask. It also resets the static flags in CommonData and Blowing_CommonData.
 * init, called from the plugin's load, fills CommonData.bufferSizeInBytes and clears those flags.
 * startRecord and stopRecord pair through the instance's recording field, while
 * onlyMicVolumeListen and stopMuteListen pair through Blowing_CommonData.recorder and task.
 * onPause and onDestory tear down whatever is open.
 */
package com.jalnoren.bbmodule.plugin.record.util;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.jalnoren.bbmodule.plugin.record.third.ExtAudioRecorder;
import com.library.sinyee.babybus.soundrecorderlibrary.recorder.CommonData;
import com.library.sinyee.babybus.soundrecorderlibrary.recorder.blowing.Blowing_CommonData;
import com.library.sinyee.babybus.soundrecorderlibrary.recorder.blowing.Blowing_RecognitionTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecorderUtil {

    private static RecorderUtil instance;

    private static MediaRecorder mMediaRecorder;

    private Activity activity;

    private ExtAudioRecorder extAudioRecorder;

    // 采用静态内部类实现单例模式
    private static class RecorderUtilHolder {
        /**
         * The JVM creates this object on the first getInstance call, when the holder class is
         * initialized.
         */
        private static final RecorderUtil INSTANCE = new RecorderUtil();
    }

    /**
     * 获取Instance
     */
    public static synchronized RecorderUtil getInstance() {
        return RecorderUtilHolder.INSTANCE;
    }

    private RecorderUtil() {
    }

    /**
     * 录音所需要的，加载so库等，在插件load时调用
     */
    public void init(Activity act) {

        this.activity = act;
        //加载变声库
        System.loadLibrary("soundtouch");
        System.loadLibrary("soundstretch");

        CommonData.bufferSizeInBytes = AudioRecord.getMinBufferSize(CommonData.RECORDER_SAMPLERATE,
                CommonData.RECORDER_CHANNELS, CommonData.RECORDER_AUDIO_ENCODING);
        // getMinBufferSize can return a negative error code. This floor replaces that value, like
        // any size under 8192, with 8192: for example, 3584 becomes 8192 while 10240 stays.
        CommonData.bufferSizeInBytes = CommonData.bufferSizeInBytes > 8192 ? CommonData.bufferSizeInBytes : 8192;
        CommonData.isListening = false;
        CommonData.isRecognizing = false;
        CommonData.isRecording = false;
        CommonData.isRecordOk = false;
        CommonData.manIsTalking = false;
    }

    public void onResume() {

    }

    public void onPause() {

        // Releases the recognition recorder and the level-listening recorder and task, and clears
        // all flags. The instance's recording field and extAudioRecorder stay as they are; a file
        // recording is ended by stopRecord, which onDestory calls.
        if(CommonData.recorder!=null){
            CommonData.recorder.stop();
            CommonData.recorder.release();
            CommonData.recorder = null;
        }
        CommonData.isRecognizing = false;
        CommonData.isListening = false;
        CommonData.isRecording = false;
        CommonData.isRecordOk = false;
        CommonData.manIsTalking = false;
        Blowing_CommonData.step = 0;
        Blowing_CommonData.isStartBlowing = false;

        if (Blowing_CommonData.task != null) {
            Blowing_CommonData.task.cancel(true);
            Blowing_CommonData.task = null;
        }
        if (Blowing_CommonData.recorder != null) {
            Blowing_CommonData.recorder.stop();
            Blowing_CommonData.recorder.release();
            Blowing_CommonData.recorder = null;
        }
    }

    public void onDestory() {

        // Runs first, so the ExtAudioRecorder is stopped and released and recording is cleared
        // before the shared state is reset.
        stopRecord();
        if(CommonData.recorder!=null){
            CommonData.recorder.stop();
            CommonData.recorder.release();
            CommonData.recorder = null;
        }
        CommonData.isRecognizing = false;
        CommonData.isListening = false;
        CommonData.isRecording = false;
        CommonData.isRecordOk = false;
        CommonData.manIsTalking = false;

        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.reset();// 重设
            mMediaRecorder.release();// 释放资源
            mMediaRecorder = null;
        }
        Blowing_CommonData.step = 0;
        Blowing_CommonData.isStartBlowing = false;

        if (Blowing_CommonData.task != null) {
            Blowing_CommonData.task.cancel(true);
            Blowing_CommonData.task = null;
        }
        if (Blowing_CommonData.recorder != null) {
            Blowing_CommonData.recorder.stop();
            Blowing_CommonData.recorder.release();
            Blowing_CommonData.recorder = null;
        }

    }

    public boolean canRecord() {

        return !CommonData.isRecording;
    }

    /**
     * Guards startRecord on this instance. A second startRecord, even with another path, does
     * nothing until stopRecord has run.
     */
    private boolean recording = false;

    public void startRecord(String srcPath, float pitch, float rate) {

        if (!recording) {

            // The recorder gets its output path, is prepared, and is then started. The flags are
            // set only after start returns, so a throw leaves recording false and a later call can
            // try again.
            extAudioRecorder = ExtAudioRecorder.getInstanse(true);
            extAudioRecorder.setOutputFile(srcPath);
            extAudioRecorder.prepare();
            extAudioRecorder.start();
            recording = true;
            CommonData.isRecognizing = true;// 判断实时识别中是否在录音标识
            CommonData.isListening = true;// 判断实时识别中是否在录音标识
            CommonData.isRecording = true;// 判断是否在录音
        }
    }

    public void stopRecord() {

        if (recording) {
            if (extAudioRecorder != null) {
                extAudioRecorder.stop();// 停止录制
                extAudioRecorder.release();// 释放资源
                // recording is cleared only when an ExtAudioRecorder exists, while the flags below
                // are cleared in either case.
                recording = false;
            }
            CommonData.isRecognizing = false;// 判断实时识别中是否在录音标识
            CommonData.isListening = false;// 判断实时识别中是否在录音标识
            CommonData.isRecording = false;// 判断是否在录音
            CommonData.isRecordOk = false;// 判断是否在识别
            CommonData.manIsTalking = false;// 判断是否在识别
        }
    }

    //获取录音文件时长(ms)
    public long getEasyRecordSoundDuration(String path) throws IOException {
        // Stays -1 unless a read hits end of file. So the result is frames*20-1 when the walk
        // steps past the end, and (length-6)/650 + frames*20 when it lands exactly on the end.
        long duration = -1;
        File file = new File(path);// 要计算的音频文件

        int packedSize[] = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        int packedPos;
        RandomAccessFile randomAccessFile = null;
        int frames = 0;
        byte datas[] = new byte[1];
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            // Example: a 6-byte file reads at offset 6, hits end of file, and returns (6-6)/650 +
            // 0 = 0.
            int pos = 6;//设置初始位置
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? (length - 6) / 650 : 0;
                    break;
                }
                // Bits 3 to 6 of the byte index packedSize. The walk then skips that many bytes
                // plus the byte just read and counts one frame.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frames++;
            }
            duration += frames * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }


    /**
     * 获取声音大小step
     */
    public static float recordAveragePower() {

        // Gives Blowing_CommonData.step as a float when it is positive and 0 otherwise: step 7
        // gives 7.0, and step 0 gives 0.
        float db = 0;//分贝
        if (Blowing_CommonData.step > 0) {
            System.out.println("Blowing_CommonData.step:" + Blowing_CommonData.step);
            db = (float) Blowing_CommonData.step;
        }
        return db;
    }


    public static void startMuteListen() {
        System.out.println("RecorderUtil startMuteListen");
        System.out.println("RecorderUtil startMuteListen");
        System.out.println("RecorderUtil startMuteListen");
        System.out.println("RecorderUtil startMuteListen");
    }

    /**
     * 麦克风是否正常监听中
     */
    public static boolean isMuteListen() {

        boolean bool = false;
        // True exactly when step is positive, so it reads false right after onlyMicVolumeListen
        // resets step to 0.
        if (Blowing_CommonData.step > 0) {
            bool = true;
        }
        return bool;
    }

    public static void onlyMicVolumeListen() {

        // An existing recorder is reused. A new one uses source 6, mono 16-bit PCM, and
        // Blowing_CommonData's own rate and buffer size rather than the size init computes.
        if (Blowing_CommonData.recorder == null) {
            Blowing_CommonData.recorder = new AudioRecord(6, Blowing_CommonData.RECORDER_SAMPLERATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Blowing_CommonData.bufferSizeInBytes);
        }
        Blowing_CommonData.isStartBlowing = true;
        Blowing_CommonData.recorder.startRecording();
        Blowing_CommonData.step = 0;
        Blowing_CommonData.task = new Blowing_RecognitionTask();
        Blowing_CommonData.task.execute();
    }

    /**
     * 取消麦克风监听
     */
    public static void stopMuteListen() {

        Blowing_CommonData.step = 0;
        Blowing_CommonData.isStartBlowing = false;

        // The task is cancelled before its recorder is stopped and released. Setting both to null
        // lets the next onlyMicVolumeListen build new ones.
        if (Blowing_CommonData.task != null) {
            Blowing_CommonData.task.cancel(true);
            Blowing_CommonData.task = null;
        }
        if (Blowing_CommonData.recorder != null) {
            Blowing_CommonData.recorder.stop();
            Blowing_CommonData.recorder.release();
            Blowing_CommonData.recorder = null;
        }
    }


}
