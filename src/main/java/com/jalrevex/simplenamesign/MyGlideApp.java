package com.jalrevex.simplenamesign;

import glide.AppGlideModule;

/**
 * Adds no overrides, so every setting comes from the base module.
 */
public final class MyGlideApp extends AppGlideModule {
}
