// Stand-in for Matisse (com.zhihu.matisse, not served here): only the members this app calls.
package com.zhihu.matisse.engine.impl;

/**
 * Thumbnail loader choice for the picker. The stand-in picker is the platform's, which draws its
 * own thumbnails, so there is nothing for this engine to load.
 */
public class PicassoEngine {
    public PicassoEngine() {
    }
}
