// Stand-in for the outside library com.lb.library: what ImageLoader loads and how.
package com.lb.library.image;

import android.graphics.Bitmap;

public class ImageOptions {
    public String path;
    // "assets" reads path from the assets, "file" from the file system
    public String scheme;
    public int width;
    public int height;
    public Bitmap.Config config;
    public int placeholder;
}
