/*
 * Marks the app's Glide module so Glide's annotation processor generates its app-wide API.
 */
package com.example.xnbc;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideAppModule extends AppGlideModule {}
