// Stand-in for liyi ImageViewer (com.liyi.viewer, not served here): only the members this app calls.
package com.liyi.viewer;

import android.widget.ImageView;

/** Loads the image source at a viewer position into its ImageView. */
public interface ImageLoader<T> {
    void displayImage(int position, T src, ImageView imageView);
}
