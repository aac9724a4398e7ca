package com.prisario.music.model.artwork;

import java.io.Serializable;

/**
 * What ArtworkDialog sets a picture for: type 0 a song (id is the music id), type 1 a set (id is
 * the set id; name or path tells albums, artists, folders and genres apart).
 */
public final class ArtworkRequest implements Serializable {
    public final int type;
    public final int id;
    public String name;
    public String path = "";
    public String album;
    public String artist;

    public ArtworkRequest(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }
}
