/*
 * Serializable song record that travels through fragment arguments and is filled from musictbl
 * rows. Identity rests on id alone: equals and hashCode compare only id, so two objects with
 * different titles but the same id count as equal in lists and hash sets, and every Music left at
 * id 0 equals every other one.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class Music implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String artist;
    private String album;
    private String genre;
    private String path;
    private int duration;
    private int year;
    private long date;

    public Music() {
    }

    /**
     * Genre, year and date keep their defaults here and are filled through their setters.
     */
    public Music(int id, String title, String artist, String album, String path, int duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
