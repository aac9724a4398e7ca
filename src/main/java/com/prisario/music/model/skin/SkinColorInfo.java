package com.prisario.music.model.skin;

/**
 * A picture skin: type 0 is built in (path in assets), type 1 a picture file. url tells skins apart.
 */
public class SkinColorInfo {
    public int type;
    public String path;
    public String url;

    @Override
    public boolean equals(Object o) {
        return o instanceof SkinColorInfo && url != null && url.equals(((SkinColorInfo) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
