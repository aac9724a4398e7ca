/*
 * Loads artwork into an ImageView on the calling thread, in the order stored image path, then the
 * song's embedded picture, then the placeholder. For a set, the songs are looked up only when no
 * stored path exists, and the first song supplies the picture. Both decode paths read the image
 * size first and subsample toward the target size.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;

import java.util.ArrayList;

/**
 * Shows the picture stored in album_picture, else the song's embedded picture, else the given
 * placeholder.
 */
public final class AlbumArtLoader {
    public static int defaultSize = 160;

    public static void loadMusicArtwork(ImageView view, Music music, int placeholderRes) {
        show(view, music, EqualizerPresetManager.getInstance().getArtwork(0, music.getId(), ""),
                defaultSize, defaultSize, placeholderRes);
    }

    public static void loadSetArtwork(ImageView view, MusicSet set, int placeholderRes) {
        loadImage(view, set, defaultSize, defaultSize, placeholderRes);
    }

    public static void loadImage(ImageView view, MusicSet set, int width, int height, int placeholderRes) {
        EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
        String path = manager.getArtwork(1, set.getId(), set.getName());
        // With a stored path the list stays empty, so show gets no song and never opens a file's
        // tags.
        ArrayList<Music> musics = path == null ? manager.getMusicList(set) : new ArrayList<Music>();
        show(view, musics.isEmpty() ? null : musics.get(0), path, width, height, placeholderRes);
    }

    private static void show(ImageView view, Music music, String path, int width, int height, int placeholderRes) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels. A file
        // that fails to decode leaves bitmap null and falls back to the placeholder.
        if (path != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } else if (music != null) {
            byte[] data = embeddedPicture(music.getPath());
            if (data != null) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = sampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholderRes);
        }
    }

    private static byte[] embeddedPicture(String path) {
        // Any failure to open or read the file gives null, and getEmbeddedPicture also returns
        // null when the file has no picture.
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            return retriever.getEmbeddedPicture();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at least the target. For
     * 1000x800 to 160x160 it goes 1→2 (500x400) →4 (250x200), then stops because 125 < 160, giving
     * 4. A target of 0 or less returns 1.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int size = 1;
        while (width > 0 && height > 0 && options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
            size *= 2;
        }
        return size;
    }
}
