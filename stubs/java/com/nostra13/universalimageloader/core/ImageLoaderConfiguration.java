/*
 * Keeps only the pool size, thread priority and memory cache size, and ignores the Context, the
 * disc naming generator and the multiple-sizes setting, unlike the real builder.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Stand-in for the image loader's configuration: the thread pool and the memory cache size.
 */
public class ImageLoaderConfiguration {

    final int threadPoolSize;
    final int threadPriority;
    final int memoryCacheSize;

    private ImageLoaderConfiguration(Builder builder) {
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        memoryCacheSize = builder.memoryCacheSize;
    }

    public static class Builder {
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 1;
        private int memoryCacheSize = 2000000;

        public Builder(Context context) {
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        public Builder memoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        /** The cache keeps one bitmap a path anyway. */
        public Builder denyCacheImageMultipleSizesInMemory() {
            return this;
        }

        public Builder discCacheFileNameGenerator(Md5FileNameGenerator generator) {
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
