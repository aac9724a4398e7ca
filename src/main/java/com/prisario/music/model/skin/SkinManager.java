/*
 * Stores skin choices in the "skin" preferences and builds a SkinStyle from them. loadSkin picks
 * by the stored type: type 1 takes the selected picture and the secondary colour, and any other
 * type takes a plain background and the main colour. The skin list is the built-in asset paths
 * followed by user picture paths, which are kept as one newline-separated string. The selection is
 * stored as a url and resolved back through getSkins, falling back to the first built-in skin.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Skin settings kept in preferences: type 0 is a colour theme on a plain background (main
 * colour), type 1 a picture skin (secondary colour).
 */
public final class SkinManager {
    private static final String[] BUILT_IN = {"skin/skin_1.png", "skin/skin_2.png", "skin/skin_3.png"};
    private static final int DEFAULT_COLOR = -1691881;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    public static SkinStyle loadSkin(Context context) {
        SkinStyle skin = new SkinStyle();
        if (getSkinType(context) == 1) {
            skin.background = getSelectBackground(context);
            skin.themeColor = getThemeColor(context, getColorInfo(context));
        } else {
            skin.background = createBackground(context);
            skin.themeColor = getColor(context);
        }
        return skin;
    }

    public static int getSkinType(Context context) {
        return prefs(context).getInt("type", 0);
    }

    public static void setSkinType(Context context, int type) {
        prefs(context).edit().putInt("type", type).commit();
    }

    public static int getColor(Context context) {
        return prefs(context).getInt("color", DEFAULT_COLOR);
    }

    public static void setThemeColor(Context context, int color) {
        prefs(context).edit().putInt("color", color).commit();
    }

    public static int getSecondaryColor(Context context) {
        return prefs(context).getInt("secondary_color", DEFAULT_COLOR);
    }

    public static void setSecondaryColor(Context context, int color) {
        prefs(context).edit().putInt("secondary_color", color).commit();
    }

    /**
     * The theme colour a picture skin takes.
     */
    public static int getThemeColor(Context context, SkinColorInfo info) {
        return getSecondaryColor(context);
    }

    public static List<SkinColorInfo> getSkins(Context context) {
        List<SkinColorInfo> skins = new ArrayList<SkinColorInfo>();
        for (String path : BUILT_IN) {
            skins.add(create(0, path));
        }
        // Each path is stored followed by a newline. For example, "a.png\nb.png\n" splits into the
        // two paths, while an empty string gives one empty piece that the length check drops.
        for (String path : prefs(context).getString("pictures", "").split("\n")) {
            if (path.length() > 0) {
                skins.add(create(1, path));
            }
        }
        return skins;
    }

    private static SkinColorInfo create(int type, String path) {
        SkinColorInfo info = new SkinColorInfo();
        info.type = type;
        info.path = path;
        // The prefix keeps an asset and a file with the same path apart, because equals compares
        // url only.
        info.url = (type == 0 ? "assets://" : "file://") + path;
        return info;
    }

    /**
     * Adds a picture file and selects it.
     */
    public static void addSkin(Context context, SkinColorInfo info) {
        SkinColorInfo skin = create(1, info.path);
        // contains relies on SkinColorInfo.equals, so a path already listed is not appended again,
        // but it is still selected.
        if (!getSkins(context).contains(skin)) {
            prefs(context).edit().putString("pictures", prefs(context).getString("pictures", "") + info.path + "\n").commit();
        }
        setSelectedSkin(context, skin);
    }

    public static void deleteSkin(Context context, SkinColorInfo info) {
        StringBuilder pictures = new StringBuilder();
        for (SkinColorInfo skin : getSkins(context)) {
            // Rebuilds the stored list from the remaining picture files, so built-in skins are
            // never written. The selection is left alone, and getColorInfo falls back once its url
            // is gone.
            if (skin.type == 1 && !skin.equals(info)) {
                pictures.append(skin.path).append('\n');
            }
        }
        prefs(context).edit().putString("pictures", pictures.toString()).commit();
    }

    public static void setSelectedSkin(Context context, SkinColorInfo info) {
        prefs(context).edit().putString("selected", info.url).commit();
    }

    /**
     * The selected picture skin, or the first built-in one when none (or a deleted one) is stored.
     */
    public static SkinColorInfo getColorInfo(Context context) {
        List<SkinColorInfo> skins = getSkins(context);
        for (SkinColorInfo skin : skins) {
            // With no stored selection the comparison is against null, which fails for every skin,
            // so the loop ends without a match.
            if (skin.url.equals(prefs(context).getString("selected", null))) {
                return skin;
            }
        }
        // Index 0 always exists because the built-in skins come first in the list.
        return skins.get(0);
    }

    public static Drawable getSkinDrawable(Context context, SkinColorInfo info) {
        Bitmap bitmap = null;
        // Type 0 is read from the app assets and any other type from the file system.
        if (info.type == 0) {
            try {
                InputStream in = context.getAssets().open(info.path);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                bitmap = null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(info.path);
        }
        // Callers get null when the asset could not be opened or the picture could not be decoded.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Plain background of the colour theme.
     */
    public static Drawable createBackground(Context context) {
        return new ColorDrawable(0xfff1f1f1);
    }

    /**
     * Picture of the selected skin.
     */
    public static Drawable getSelectBackground(Context context) {
        return getSkinDrawable(context, getColorInfo(context));
    }
}
