package com.prisario.music.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Ids: -1 all, -2 recent play, -3 recent add, -4 artists, -5 albums, -6 folders, -8 genres,
 * 1 favourites, >1 user playlists. An artist, album, folder or genre is a set with its kind's id
 * and its name (a folder's path in path; an album opened from an artist's page: its artist).
 */
public class MusicSet implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String path;
    private int count;
    private int sort;

    public MusicSet(int id) {
        this.id = id;
    }

    public MusicSet(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static MusicSet getAllMusicSet() {
        return new MusicSet(-1);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /** The id says which set it is; name and path tell apart only the artists, albums, folders and genres. */
    @Override
    public boolean equals(Object o) {
        return o instanceof MusicSet && ((MusicSet) o).id == id && (id > -4 || Objects.equals(((MusicSet) o).name, name)
                && Objects.equals(((MusicSet) o).path, path));
    }

    @Override
    public int hashCode() {
        return id > -4 ? id : Objects.hash(id, name, path);
    }
}
