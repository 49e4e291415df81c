/*
 * Feeds banner images through ImgUtils.loader, accepting Integer resources, BannerRoot.DataBean
 * entries by image URL, and String paths; other types load nothing. Unlike IvrImageLoader it sets
 * CENTER_CROP, again for every type.
 */
package com.example.xnbc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.example.xnbc.root.BannerRoot;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            ImgUtils.loader(context, (Integer) path, imageView);
        } else if (path instanceof BannerRoot.DataBean) {
            BannerRoot.DataBean data = (BannerRoot.DataBean) path;
            ImgUtils.loader(context, data.getImgUrl(), imageView);
        } else if (path instanceof String) {
            ImgUtils.loader(context, (String) path, imageView);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
