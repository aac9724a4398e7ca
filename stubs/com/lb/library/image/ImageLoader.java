// Stand-in for the outside library com.lb.library: loads a picture from a file or the assets.
package com.lb.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    // Shows the placeholder, then the picture scaled down to about the given size when it loads.
    public void display(ImageView view, ImageOptions options) {
        if (options.placeholder != 0) {
            view.setImageResource(options.placeholder);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(view, options, bounds);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.config;
        decodeOptions.inSampleSize = 1;
        while (options.width > 0 && options.height > 0 && bounds.outWidth / (decodeOptions.inSampleSize * 2) >= options.width
                && bounds.outHeight / (decodeOptions.inSampleSize * 2) >= options.height) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(view, options, decodeOptions);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private Bitmap decode(ImageView view, ImageOptions options, BitmapFactory.Options decodeOptions) {
        if (!"assets".equals(options.scheme)) {
            return BitmapFactory.decodeFile(options.path, decodeOptions);
        }
        try (InputStream in = view.getContext().getAssets().open(options.path)) {
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (IOException e) {
            return null;
        }
    }
}
