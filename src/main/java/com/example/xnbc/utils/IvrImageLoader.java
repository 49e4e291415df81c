/*
 * Adapts the image viewer's ImageLoader to ImgUtils.loader: Integer resources, banner entries
 * (through their image URL) and String paths are loaded, and any other type loads nothing. The
 * scale type is set to FIT_CENTER in every case.
 */
package com.example.xnbc.utils;

import android.widget.ImageView;

import com.example.xnbc.root.BannerRoot;
import com.liyi.viewer.ImageLoader;

public class IvrImageLoader implements ImageLoader {

    @Override
    public void displayImage(int position, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            ImgUtils.loader(imageView.getContext(), (Integer) path, imageView);
        } else if (path instanceof BannerRoot.DataBean) {
            BannerRoot.DataBean data = (BannerRoot.DataBean) path;
            ImgUtils.loader(imageView.getContext(), data.getImgUrl(), imageView);
        } else if (path instanceof String) {
            ImgUtils.loader(imageView.getContext(), path.toString(), imageView);
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
