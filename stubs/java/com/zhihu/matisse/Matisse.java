// Stand-in for Matisse (com.zhihu.matisse, not served here): only the members this app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Image picking: {@code from(activity).choose(types)...forResult(code)} asks the platform's picker,
 * and {@link #obtainPathResult(Intent)} turns its answer into filesystem paths.
 */
public final class Matisse {
    private static final String TAG = "Matisse";

    /** Application context of the last {@link #from(Activity)}, used to copy content: URIs. */
    private static Context appContext;
    private static int copyCounter;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * Paths of the picked images in {@code data} (its data URI and clip data): a file: URI gives its
     * path; any other URI is copied into the app's cache dir and the copy's path is given. URIs that
     * cannot be read are left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            if (data.getData() != null) {
                uris.add(data.getData());
            }
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null && !uris.contains(uri)) {
                        uris.add(uri);
                    }
                }
            }
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String scheme = uri.getScheme();
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                paths.add(uri.getPath());
                continue;
            }
            try {
                paths.add(copyToCache(uri).getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot read picked image " + uri, e);
            }
        }
        return paths;
    }

    private static File copyToCache(Uri uri) throws IOException {
        if (appContext == null) {
            throw new IllegalStateException("Matisse.from(Activity) was never called");
        }
        ContentResolver resolver = appContext.getContentResolver();
        String ext = extensionOf(resolver, uri);
        File dir = new File(appContext.getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory: " + dir);
        }
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + nextIndex()
                + "." + (ext != null ? ext : "jpg"));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out;
    }

    /** File extension for the URI's MIME type, or null when the provider does not tell it. */
    private static String extensionOf(ContentResolver resolver, Uri uri) {
        try {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static synchronized int nextIndex() {
        return copyCounter++;
    }
}
