/*
 * Decodes each file at full size on a fixed thread pool, or takes a video's frame at time zero,
 * and caches bitmaps in memory by path alone, with no resizing or disc cache, unlike the real
 * loader.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the universal image loader: shows the stub image, then loads the file on its own
 * threads (for a video, a frame of it), keeps it in a memory cache and sets it on the view, unless
 * the view was given another path meanwhile.
 */
public class ImageLoader {

    private static ImageLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private LruCache<String, Bitmap> memoryCache;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public synchronized void init(final ImageLoaderConfiguration configuration) {
        executor = Executors.newFixedThreadPool(configuration.threadPoolSize, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "image-loader");
                thread.setPriority(configuration.threadPriority);
                return thread;
            }
        });
        memoryCache = new LruCache<String, Bitmap>(configuration.memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void displayImage(final String path, final ImageView imageView, final DisplayImageOptions options) {
        if (path == null || path.length() == 0) {
            imageView.setImageResource(options.imageForEmptyUri);
            return;
        }
        // This overwrites the view's tag, which the real loader leaves alone, so a load that
        // finishes for an older path is dropped.
        imageView.setTag(path);
        Bitmap cached = memoryCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(options.stubImage);
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = options.videoType ? videoFrame(path) : BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    memoryCache.put(path, bitmap);
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap videoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
