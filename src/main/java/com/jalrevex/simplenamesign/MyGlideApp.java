/*
 * Empty module whose annotation lets Glide generate the app's API.
 */
package com.jalrevex.simplenamesign;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyGlideApp extends AppGlideModule {
}
