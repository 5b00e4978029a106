// Stand-in for Luban image compression (top.zibin:Luban, not served by any registry) under the obfuscated member
// names the app calls: n(context) = with, w(dir) = setTargetDir, o(file) = load, l(kb) = ignoreBy, u(alpha) =
// setFocusAlpha, k() = get. Each loaded image at least ignoreBy KB is decoded at a power-of-two scale that brings
// its longer side to 1280 px or less and written as a JPEG copy (quality 60) into the target directory; smaller
// images, and files that are not images, come back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    private Luban() {
    }

    /** with(context). */
    public static Builder n(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private String targetDir;
        private int ignoreByKb = 100;
        private boolean focusAlpha;

        Builder(Context context) {
            this.context = context;
        }

        /** setTargetDir. */
        public Builder w(String dir) {
            this.targetDir = dir;
            return this;
        }

        /** load. */
        public Builder o(File file) {
            files.add(file);
            return this;
        }

        /** ignoreBy (KB). */
        public Builder l(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        /** setFocusAlpha. */
        public Builder u(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /** get: the compressed files, in load order. */
        public List<File> k() throws IOException {
            List<File> out = new ArrayList<>();
            for (File file : files) {
                out.add(compress(file));
            }
            return out;
        }

        private File compress(File file) throws IOException {
            if (file.length() < ignoreByKb * 1024L) {
                return file;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return file;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
            if (bitmap == null) {
                return file;
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
