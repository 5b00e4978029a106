/*
 * Shows a preview frame chosen by playback time from a directory of JPG sheets, each sheet holding
 * frames stacked as horizontal bands. setBitmapDecodeDirectory gathers the JPG files, sorts them
 * by numeric file name and opens a region decoder on the first one. setCurrentTimer maps a
 * position to a sheet (one per minuteTime seconds) and a band cropHeight pixels tall (one per
 * secondSpace seconds), decodes only that band, rounds its corners and displays it. recyclerDecode
 * releases the decoder and the file list. The update methods adjust the mapping.
 */
package com.lorvevia.ergedd.view.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPreView extends AppCompatImageView {
    private static final String TAG = "MediaPreView";
    private BitmapRegionDecoder mDecoder;
    /**
     * A top of -1 marks "nothing decoded yet", so the next setCurrentTimer call can never match it
     * and decodes a band.
     */
    private volatile Rect mRect;
    private BitmapFactory.Options mOptions;
    private int cropHeight = 180;
    /**
     * 每10秒切换一帧
     */
    private int secondSpace = 10;
    /**
     * 每300秒请求新图片
     */
    private int minuteTime = 300;
    /**
     * Pixel width of a sheet, read from its bounds; mRect takes this value only when mRect is
     * first created.
     */
    private int cropWidth = 0;
    /**
     * 圆弧度
     */
    private int radius = 0;
    /**
     * Index in pathArray of the sheet the decoder has open.
     */
    private int defaultFileIndex = 0;
    /**
     * Null means no directory is loaded, and setCurrentTimer then shows a transparent drawable.
     */
    private List<String> pathArray;

    public MediaPreView(Context context) {
        this(context, null);
    }

    public MediaPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A corner radius of 3 dp converted to pixels, for example 9 px at density 3.0.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }


    /**
     * Resets only the list and the index; the decoder is released separately in recyclerDecode.
     */
    private void clearStateValue() {
        if (pathArray != null) {
            pathArray.clear();
            pathArray = null;
        }
        defaultFileIndex = 0;
    }

    /**
     * Parses the file name up to its first dot: "/x/12.jpg" gives 12 and "1.2.jpg" gives 1. A name
     * with no dot, an empty part before the dot (".jpg") or a non-numeric part ("a.jpg") gives 0.
     */
    private int clipStrToInt(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        String path_fileName = path.substring(path.lastIndexOf("/") + 1);
        if (!path_fileName.contains(".")) return 0;
        path_fileName = path_fileName.split("\\.")[0];
        if (TextUtils.isEmpty(path_fileName)) return 0;
        int result = 0;
        try {
            result = Integer.parseInt(path_fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void getCropWidth(String path) {
        try {
            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            // Decoding bounds only reads the dimensions and allocates no pixels.
            tempOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, tempOptions);
            cropWidth = tempOptions.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBitmapDecodeFile(String filePath) {
        Log.e(TAG, "new Instance filePath : " + filePath);
        // Invalidates the cached band so the next tick decodes from the new sheet even when the
        // band position has not changed.
        if (mRect != null) mRect.top = -1;
        try {
            if (mDecoder != null) {
                // The old decoder is recycled before it is replaced, which frees its native
                // memory.
                if (!mDecoder.isRecycled()) {
                    mDecoder.recycle();
                }
                mDecoder = null;
            }
            getCropWidth(filePath);
            mDecoder = BitmapRegionDecoder.newInstance(filePath, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this call pathArray is null, so setCurrentTimer shows transparent until a directory is
     * set again.
     */
    public void recyclerDecode() {
        try {
            if (mDecoder != null) {
                if (!mDecoder.isRecycled()) {
                    mDecoder.recycle();
                }
                mDecoder = null;
            }
            clearStateValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBitmapDecodeDirectory(String filesDirectoryPath) {
        try {
            if (TextUtils.isEmpty(filesDirectoryPath)) {
                clearStateValue();
                return;
            }

            File directoryFile = new File(filesDirectoryPath);
            if (!directoryFile.exists()) {
                clearStateValue();
                return;
            }

            if (!directoryFile.isDirectory()) {
                clearStateValue();
                return;
            }

            File[] childFiles = directoryFile.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                clearStateValue();
                return;
            }

            // Only regular files that pass FileUtil.checkJPG are kept; subdirectories are skipped.
            pathArray = new ArrayList<>();
            for (File childFile : childFiles) {
                if (childFile.isFile()) {
                    String fileName = childFile.getName();
                    if (FileUtil.checkJPG(fileName)) {
                        Log.e(TAG, "fileName : " + fileName);
                        pathArray.add(childFile.getAbsolutePath());
                    }
                }
            }

            // Sorts numerically so "2.jpg" comes before "10.jpg"; files whose names do not parse
            // sort as 0.
            Collections.sort(pathArray, (t0, t1) -> {
                int path_0 = clipStrToInt(t0);
                int path_1 = clipStrToInt(t1);
                int value = path_0 - path_1;
                Log.e(TAG, "sortValue : " + value);
                return value;
            });

            defaultFileIndex = 0;
            // With no JPG files the list is empty, get(0) throws and the catch absorbs it, leaving
            // pathArray as an empty, non-null list.
            initBitmapDecodeFile(pathArray.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter is in milliseconds. The method is synchronized so that concurrent calls do not
     * interleave their updates to mRect and the decoder.
     */
    public synchronized void setCurrentTimer(long mediaPlaySecond) {
        try {
            if (pathArray == null) {
                ColorDrawable empty_bitmap_drawable = new ColorDrawable(Color.TRANSPARENT);
                setImageDrawable(empty_bitmap_drawable);
                return;
            }
            if (mRect == null) {
                mRect = new Rect();
                mRect.top = -1;
                mRect.left = 0;
                mRect.right = cropWidth;
                mRect.bottom = cropHeight;
            }
            if (mOptions == null) {
                mOptions = new BitmapFactory.Options();
                mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }

            // With the defaults (300, 10, 180), 725000 ms gives 725 s, which is sheet 2 and 125 s
            // into it, then band 12, covering rows 2160 to 2340.
            int totalSecond = (int) (mediaPlaySecond / 1000);
            int currentFileIndex = totalSecond / minuteTime;
            int currentNumber = totalSecond % minuteTime;
            if (currentFileIndex != defaultFileIndex) {
                // An index past the end of the list keeps the old sheet, and the band is then cut
                // from that sheet.
                if ((currentFileIndex + 1) <= pathArray.size()) {
                    initBitmapDecodeFile(pathArray.get(currentFileIndex));
                    defaultFileIndex = currentFileIndex;
                }
            }


            int currentCropPosition = (currentNumber / secondSpace);

            int top = mRect.top;
            // When the band is the same as the last decode, the call returns without decoding
            // again.
            if (top == (currentCropPosition * cropHeight)) {
                return;
            }
            mRect.top = (currentCropPosition * cropHeight);
            mRect.bottom = ((currentCropPosition + 1) * cropHeight);
            Log.e(TAG, TAG + " --->> currentCropPosition : " + currentCropPosition + " ; totalSecond : " + totalSecond + " ; top : " + mRect.top + " ; bottom : " + mRect.bottom);
            if (mDecoder != null && !mDecoder.isRecycled()) {
                // The decoded band is passed through BitmapUtil.toRoundCorner with the 3 dp radius
                // before display.
                Bitmap bitmap = mDecoder.decodeRegion(mRect, mOptions);
                bitmap = BitmapUtil.toRoundCorner(bitmap, radius, 0, 0, true);
                setImageBitmap(bitmap);
            }

        } catch (Exception e) {
            // Any exception, such as a decode failure, drops both the decoder and the file list,
            // so later calls show transparent.
            recyclerDecode();
            e.printStackTrace();
        }
    }

    public void updateCropHeight(int height) {
        // Zero is ignored; the new height takes effect the next time the band changes.
        if (height == 0) return;
        this.cropHeight = height;
    }

    public void updateMinuteTime(int minute) {
        // Rejecting zero keeps the divisor in setCurrentTimer from being zero.
        if (minute == 0) return;
        this.minuteTime = minute;
    }

    public void updateSecondSpace(int second) {
        // Rejecting zero keeps the band division in setCurrentTimer from dividing by zero.
        if (second == 0) return;
        this.secondSpace = second;
    }

}
