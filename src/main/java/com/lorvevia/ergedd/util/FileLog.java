/*
 * Captures a debugging log. startSystemLog clears logcat, then a background thread reads logcat
 * line by line and appends each line to a fixed text file through LogWriter. This continues until
 * endSystemLog clears the volatile flag; endSystemLog then opens a share intent with the file
 * attached. log() can also be called directly to append lines.
 */
package com.lorvevia.ergedd.util;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import v1.AppContextHolder;

public class FileLog {

    private static final String LOG_PATH = "/sdcard/babysong_log.txt";
    /**
     * The "hh" pattern is the 12-hour clock; the format is used only in the mail subject.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
    /**
     * Volatile so the reader thread sees endSystemLog's write and stops its loops.
     */
    public static volatile boolean isObserverLog = false;
    private static LogWriter writer;

    public static void endSystemLog() {
        isObserverLog = false;
        Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_SHORT).show();
        sendMail();
    }

    public static boolean isSystemLogRunning() {
        return isObserverLog;
    }

    /**
     * The LogWriter is created on first use, and its constructor creates the file if missing.
     */
    public static void log(String log) {
        if (writer == null) {
            writer = new LogWriter();
        }
        writer.log(log);
    }

    /**
     * Shares the log file through ACTION_SEND with a file: Uri. FLAG_ACTIVITY_NEW_TASK is needed
     * because the intent starts from the app context rather than an activity.
     */
    public static void sendMail() {
        java.io.File file = new java.io.File(LOG_PATH);
        final String[] mailto = {""};

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, mailto);
        intent.putExtra(Intent.EXTRA_SUBJECT, sdf.format(new Date()) + " " + file.getName());
        intent.putExtra("body", "Log for ergedd");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (file.getName().endsWith("")) {
            intent.setType("application/x-gzip");
        } else if (file.getName().endsWith(".txt")) {
            intent.setType("text/plain");
        } else {
            intent.setType("application/octet-stream");
        }
        AppContextHolder.getContext().startActivity(intent);

    }

    public static void startSystemLog() {
        Toast.makeText(AppContextHolder.getContext(), "", Toast.LENGTH_SHORT).show();

        new Thread(() -> {
            try {
                isObserverLog = true;
                File myLogFile = new File(LOG_PATH);
                // Each capture session starts from an empty file; the later appends recreate it.
                if (myLogFile.exists()) {
                    myLogFile.delete();
                }
                StringBuffer logger = new StringBuffer();

                DataInputStream reader;
                Process process = null;
                try {
                    // Clears the logcat buffer first, waiting until that finishes, so only lines
                    // logged after start are captured.
                    Runtime.getRuntime().exec("logcat -c").waitFor();
                    process = Runtime.getRuntime().exec("logcat");
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // If either exec call failed, process is null here; the NullPointerException is
                // caught by the outer handler and the thread ends.
                reader = new DataInputStream(process.getInputStream());
                // The outer loop resumes reading after an exception. The inner loop stops when the
                // flag is cleared or readLine returns null.
                while (isObserverLog) {
                    try {
                        String temp;
                        while (isObserverLog && (temp = reader.readLine()) != null) {
                            // The buffer is reused, holding one line plus newline at a time.
                            logger.delete(0, logger.length());
                            logger.append(temp);
                            logger.append("\n");
                            log(logger.toString());

                            Thread.yield();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stops the logcat process once capture ends.
                process.destroy();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static class LogWriter {

        public LogWriter() {
            File file = new File(LOG_PATH);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens, appends and closes the file for every line, so no line waits in a buffer between
         * calls.
         */
        public void log(String log) {
            try {
                FileWriter writer = new FileWriter(LOG_PATH, true);
                writer.write(log + "\n");
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
