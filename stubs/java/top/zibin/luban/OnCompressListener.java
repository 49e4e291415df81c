// Stand-in for Luban (top.zibin.luban, not served here): only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Callbacks of {@link Luban.Builder#launch()}, delivered on the main thread. */
public interface OnCompressListener {
    /** Called once before the first image is processed. */
    void onStart();

    /** Called once per input with the compressed file (or the original when not compressed). */
    void onSuccess(File file);

    /** Called for an input that could not be read, decoded or written. */
    void onError(Throwable e);
}
