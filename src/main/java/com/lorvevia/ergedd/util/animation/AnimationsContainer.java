/*
 * Plays frame-by-frame animations on an ImageView from a string-array resource whose entries are
 * drawable names. getData resolves those names to drawable ids through the application context,
 * and createAnim wraps them in a FramesSequenceAnimation. That animation reposts itself on a
 * Handler every delayMillis and loops through the frames. It decodes each frame into one reusable
 * bitmap, so frames don't allocate new pixel memory. stop only clears a flag; the callback sees it
 * on its next tick, ends the loop and notifies the optional stop listener.
 */
package com.lorvevia.ergedd.util.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.ArrayRes;

import java.lang.ref.SoftReference;

import v1.AppContextHolder;

public class AnimationsContainer {

    private volatile static AnimationsContainer mInstance = null;

    private AnimationsContainer() {

    }

    private int[] getData(@ArrayRes int res) {
        Context context = AppContextHolder.getApp().getApplicationContext();
        String[] listFile = context.getResources().getStringArray(res);
        int len = listFile.length;

        int[] data = new int[len];

        for(int i = 0; i < len; i++) {
            // getIdentifier returns 0 for a name with no matching drawable, so an unknown entry
            // yields a 0 frame id rather than an exception.
            data[i] = context.getResources().getIdentifier(listFile[i], "drawable", context.getPackageName());
        }

        return data;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static AnimationsContainer getInstance() {
        if (mInstance == null) {
            synchronized (AnimationsContainer.class) {
                if (mInstance == null) {
                    mInstance = new AnimationsContainer();
                }
            }
        }
        return mInstance;
    }

    /** Creates a frame animation from an array resource of drawable names */
    public FramesSequenceAnimation createAnim(@ArrayRes int res, int delayMillis, ImageView imageView) {
        return new FramesSequenceAnimation(imageView, getData(res), delayMillis);
    }


    public interface OnAnimationStoppedListener {
        void animationStopped();
    }

    public class FramesSequenceAnimation {
        private int[] mFrames; // animation frames
        private int mDelayMillis;
        /**
         * Held softly so the animation alone does not keep the view alive; once the reference is
         * cleared, the next tick ends the loop.
         */
        private SoftReference<ImageView> mSoftReferenceImageView;    // Soft reference to the target image view
        private Handler mHandler;
        /**
         * Starts at -1 so the first getNext call returns frame 0.
         */
        private int mIndex;            // current frame
        private boolean mShouldRun; // if animation should run or should stop
        private boolean mIsRunning; // if animation is running
        private OnAnimationStoppedListener mOnAnimationStoppedListener;
        private Bitmap mBitmap = null;
        private BitmapFactory.Options mBitmapOptions;

        public FramesSequenceAnimation(ImageView imageView, int[] frames, int delayMillis) {
            // A no-argument Handler binds to the constructing thread's looper, so ticks run and
            // draw on that thread.
            mHandler = new Handler();
            mFrames = frames;
            mIndex = -1;
            mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
            mShouldRun = false;
            mIsRunning = false;
            mDelayMillis = delayMillis;
            // Needs at least one frame, and the first frame must yield a BitmapDrawable, because
            // its width, height and config size the reusable bitmap.
            imageView.setImageResource(mFrames[0]);

            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            mBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            mBitmapOptions = new BitmapFactory.Options();
            // inBitmap with inMutable makes BitmapFactory decode into mBitmap's memory;
            // inSampleSize 1 keeps full size, so frames must match its dimensions.
            mBitmapOptions.inBitmap = mBitmap;
            mBitmapOptions.inMutable = true;
            mBitmapOptions.inSampleSize = 1;
            /*
             * mBitmapOptions用于设定inBitmap
             * bitmap时将要缓冲区而不申请新的内存
             */

        }

        /**
         * Wraps around: with 3 frames the indices go 0, 1, 2, 0, and so on.
         */
        private int getNext() {
            mIndex++;
            if (mIndex >= mFrames.length)
                mIndex = 0;
            return mFrames[mIndex];
        }

        public void setOnAnimStopListener(OnAnimationStoppedListener listener) {
            this.mOnAnimationStoppedListener = listener;
        }

        /**
            animation start and replay Implement the view of updating frames
         */
        public synchronized void start() {
            // The flag is set before the running check, so calling start before the callback has
            // seen a stop keeps the existing loop going without posting a second one.
            mShouldRun = true;
            if (mIsRunning) return;
            mIsRunning = true;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = mSoftReferenceImageView.get();
                    // Reached after stop or after the view was reclaimed; the listener fires once
                    // per loop exit.
                    if (!mShouldRun || imageView == null) {
                        mIsRunning = false;
                        if (mOnAnimationStoppedListener != null)
                            mOnAnimationStoppedListener.animationStopped();
                        return;
                    }

                    mIsRunning = true;
                    // The next tick is scheduled before drawing, so the loop keeps its pace while
                    // the view is hidden; hidden ticks skip drawing and do not advance the index.
                    mHandler.postDelayed(this, mDelayMillis);

                    if (imageView.isShown()) {
                        int imageRes = getNext();
                        if (mBitmap != null) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeResource(imageView.getResources(),
                                        imageRes, mBitmapOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After one failed decode the reusable bitmap is dropped for good, so
                            // every later frame takes the plain setImageResource branch.
                            if (bitmap != null) {
                                /*
                                 * if bitmap decode with inBitmap,it will
                                 * use this memory address as the new
                                 * decoded bitmap
                                 */
                                imageView.setImageBitmap(bitmap);
                            } else {
                                /*
                                 * decoding into the reusable bitmap failed,
                                 * fall back to the resource
                                 */
                                imageView.setImageResource(imageRes);
                                //mBitmap被回收的时候也释放对bitmap的引用
                                mBitmap.recycle();
                                mBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(imageRes);
                        }
                    }
                }
            };

            // The first tick runs as soon as the looper reaches it, with no initial delay.
            mHandler.post(runnable);
        }

        /** Stops animation */
        public synchronized void stop() {
            // Takes effect only on the next tick, so up to one frame interval passes before the
            // loop ends and the listener fires.
            mShouldRun = false;
        }
    }
}
