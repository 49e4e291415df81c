// Stand-in for Luban (top.zibin.luban, not served here): only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compressor: downsamples images larger than a size threshold to a JPEG whose long side is at
 * most {@link #MAX_SIDE} pixels, on a background thread.
 */
public class Luban {

    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    private static int counter;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Collects the inputs and options of one compression run. */
    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        /** Adds the inputs: {@link File}s or path Strings. The list is copied, so the caller may change it. */
        public <T> Builder load(List<T> list) {
            // Only File and String inputs are accepted here, unlike Luban, whose load also takes
            // Uris.
            for (T item : list) {
                if (item instanceof File) {
                    paths.add(((File) item).getAbsolutePath());
                } else if (item instanceof String) {
                    paths.add((String) item);
                } else {
                    throw new IllegalArgumentException("Luban loads Files or path Strings, not " + item);
                }
            }
            return this;
        }

        /** Files of at most this many KB are handed back unchanged. */
        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses every input on a new thread; callbacks arrive on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<String> inputs = new ArrayList<>(paths);
            final OnCompressListener l = listener;
            final File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onStart();
                            }
                        });
                    }
                    for (String path : inputs) {
                        File result = null;
                        Throwable error = null;
                        try {
                            result = process(path, dir);
                        } catch (Throwable t) {
                            error = t;
                        }
                        if (l == null) {
                            continue;
                        }
                        final File file = result;
                        final Throwable e = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (e != null) {
                                    l.onError(e);
                                } else {
                                    l.onSuccess(file);
                                }
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private File process(String path, File dir) throws IOException {
            File source = new File(path);
            if (predicate != null && !predicate.apply(path)) {
                return source;
            }
            if (!source.isFile()) {
                throw new FileNotFoundException("no such image: " + path);
            }
            if (source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            return compress(source, dir);
        }
    }

    /** Decodes {@code source} downsampled so its long side is at most MAX_SIDE and writes a JPEG into {@code dir}. */
    static File compress(File source, File dir) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // The sample size doubles until the long side is at most 1280; Luban picks its sample from
        // the image's aspect ratio instead. For example, 4000 by 3000 gives a sample of 4, so the
        // long side becomes 1000.
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Unlike Luban, this stub applies no EXIF rotation to JPEG inputs.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + source);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create directory: " + dir);
        }
        File out = new File(dir, "luban_" + System.currentTimeMillis() + "_" + nextIndex() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            // Output is always JPEG, so transparency is lost; Luban can keep alpha when asked to.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot encode JPEG: " + out);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    private static synchronized int nextIndex() {
        return counter++;
    }
}
