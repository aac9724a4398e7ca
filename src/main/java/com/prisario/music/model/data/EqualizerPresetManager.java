/*
 * Keeps one SQLite helper over music.db and turns MusicSet ids into queries on musictbl, playlist
 * and music_playlist, with pictures in album_picture and presets in equalizer_preset. Ids -1, -2
 * and -3 read musictbl directly, positive ids join through music_playlist, and -4, -5, -6 and -8
 * map to a grouping column through groupColumn; other ids yield 0 or an empty list. Sort clauses
 * for songs, albums and artists are cached strings built from MusicSettings, so the matching
 * on...SortChanged method must run after a setting changes for later queries to follow it. Every
 * read closes its cursor in a finally block.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.util.MusicSetProvider;
import com.prisario.music.util.MusicSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The music database: songs, sets, playlists, play records, artwork and equalizer presets.
 */
public final class EqualizerPresetManager extends SQLiteOpenHelper {
    /**
     * Names of the built-in presets, matched by index with LEVELS: onCreate stores PRESETS[i] with
     * LEVELS[i], so both arrays must keep the same length and order.
     */
    private static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal",
            "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * Ten rows of five band levels each, one row per name in PRESETS.
     */
    private static final int[][] LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};
    /**
     * Caps both the count and the list for recent play (-2) and recent add (-3), so getMusicCount
     * agrees with the size of getMusicList.
     */
    private static final int RECENT_LIMIT = 100;
    /**
     * Rebuilt by getInstance whenever MyApplication.instance is a different object from the stored
     * context.
     */
    private static EqualizerPresetManager instance;
    private final Context context;
    /**
     * A column name, with " DESC" appended when the setting is reversed; appended directly to
     * ORDER BY clauses.
     */
    private String musicOrder;
    private String albumOrder;
    private String artistOrder;

    private EqualizerPresetManager(Context context) {
        super(context, "music.db", null, 1);
        this.context = context;
        // The three order strings are filled before any query can run on the new instance.
        onMusicSortChanged();
        onAlbumSortChanged();
        onArtistSortChanged();
    }

    public static synchronized EqualizerPresetManager getInstance() {
        // Comparing against MyApplication.instance replaces an instance built for an earlier
        // application object; the old one is closed first so its database handle is released.
        if (instance == null || instance.context != MyApplication.instance) {
            if (instance != null) {
                instance.close();
            }
            instance = new EqualizerPresetManager(MyApplication.instance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is UNIQUE, which addMusic relies on to skip songs already stored; title, artist and
        // album use NOCASE collation, so sorting and matching on them ignore ASCII letter case.
        db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT COLLATE NOCASE,"
                + " artist TEXT COLLATE NOCASE, album TEXT COLLATE NOCASE, genre TEXT, year INTEGER, path TEXT UNIQUE,"
                + " folder_path TEXT, duration INTEGER, date INTEGER, play_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER)");
        db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, music_id INTEGER,"
                + " playlist_id INTEGER, sort INTEGER)");
        db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " s_id INTEGER, s_name TEXT, path TEXT)");
        db.execSQL("CREATE TABLE equalizer_preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " levels TEXT, builtin INTEGER)");
        ContentValues values = new ContentValues();
        // Favourites gets the fixed id 1 and sort 0; the rest of the class treats playlist id 1 as
        // favourites.
        values.put("_id", 1);
        values.put("name", MusicSetProvider.getTitle(1));
        values.put("sort", 0);
        db.insert("playlist", null, values);
        // Built-ins are inserted first, so their _id values precede any preset saved later, and
        // queryPresets, ordered by _id, lists them first.
        for (int i = 0; i < PRESETS.length; i++) {
            db.insert("equalizer_preset", null, presetValues(new EqualizerPreset(PRESETS[i], LEVELS[i]), true));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call asks SQLiteOpenHelper for the writable database; the helper opens it once and
     * returns the same open handle afterwards.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * Accepts null so finally blocks can call it when rawQuery threw before a cursor existed.
     */
    public void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Must be called after the song sort setting changes; e.g. a reversed sort on a column named
     * title gives "title DESC".
     */
    public void onMusicSortChanged() {
        MusicSettings s = MusicSettings.getInstance();
        musicOrder = s.getMusicSortColumn() + (s.isMusicSortReverse() ? " DESC" : "");
    }

    public void onAlbumSortChanged() {
        MusicSettings s = MusicSettings.getInstance();
        albumOrder = s.getAlbumSortColumn() + (s.isAlbumSortReverse() ? " DESC" : "");
    }

    public void onArtistSortChanged() {
        MusicSettings s = MusicSettings.getInstance();
        artistOrder = s.getArtistSortColumn() + (s.isArtistSortReverse() ? " DESC" : "");
    }

    /**
     * Returns the first column of the first row, or 0 when the query yields no rows.
     */
    private int queryInt(String sql, String... args) {
        Cursor c = null;
        try {
            c = getDatabase().rawQuery(sql, args);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            close(c);
        }
    }

    /**
     * Returns null for every id that is not a grouping kind, which callers use to tell the
     * grouping kinds from the rest.
     */
    private static String groupColumn(int setId) {
        switch (setId) {
            case -4:
                return "artist";
            case -5:
                return "album";
            case -6:
                return "folder_path";
            case -8:
                return "genre";
            default:
                return null;
        }
    }

    /**
     * For a grouping kind the result counts distinct values, i.e. how many artists or albums exist
     * rather than songs; count(DISTINCT) skips NULL values.
     */
    public int getMusicCount(int setId) {
        if (setId == -1) {
            return queryInt("SELECT count(*) FROM musictbl");
        } else if (setId == -2) {
            return Math.min(RECENT_LIMIT, queryInt("SELECT count(*) FROM musictbl WHERE play_time > 0"));
        } else if (setId == -3) {
            // Recent add covers every song up to the cap, e.g. 250 stored songs give 100.
            return Math.min(RECENT_LIMIT, queryInt("SELECT count(*) FROM musictbl"));
        } else if (setId > 0) {
            return queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = ?", String.valueOf(setId));
        } else if (groupColumn(setId) != null) {
            return queryInt("SELECT count(DISTINCT " + groupColumn(setId) + ") FROM musictbl");
        }
        return 0;
    }

    /**
     * Reads the columns by name, so sql must select all of musictbl's columns, as SELECT * or
     * musictbl.*.
     */
    private ArrayList<Music> queryMusics(String sql, String... args) {
        ArrayList<Music> list = new ArrayList<Music>();
        Cursor c = null;
        try {
            c = getDatabase().rawQuery(sql, args);
            while (c.moveToNext()) {
                Music m = new Music(c.getInt(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("title")),
                        c.getString(c.getColumnIndex("artist")), c.getString(c.getColumnIndex("album")),
                        c.getString(c.getColumnIndex("path")), c.getInt(c.getColumnIndex("duration")));
                m.setGenre(c.getString(c.getColumnIndex("genre")));
                m.setYear(c.getInt(c.getColumnIndex("year")));
                m.setDate(c.getLong(c.getColumnIndex("date")));
                list.add(m);
            }
        } finally {
            close(c);
        }
        return list;
    }

    /**
     * Builds a new list on each call, so callers may change the result.
     */
    public ArrayList<Music> getMusicList(MusicSet set) {
        int id = set.getId();
        if (id == -1) {
            return queryMusics("SELECT * FROM musictbl ORDER BY " + musicOrder);
        } else if (id == -2) {
            // Recent play holds only songs that were played, latest play first.
            return queryMusics("SELECT * FROM musictbl WHERE play_time > 0 ORDER BY play_time DESC LIMIT " + RECENT_LIMIT);
        } else if (id == -3) {
            // Recent add puts the newest date first and, for equal dates, the higher _id, i.e. the
            // later insert.
            return queryMusics("SELECT * FROM musictbl ORDER BY date DESC, _id DESC LIMIT " + RECENT_LIMIT);
        } else if (id > 0) {
            // Playlist songs keep the order stored in music_playlist.sort instead of the user's
            // song sort.
            return queryMusics("SELECT musictbl.* FROM musictbl JOIN music_playlist ON musictbl._id = music_id"
                    + " WHERE playlist_id = ? ORDER BY music_playlist.sort", String.valueOf(id));
        } else if (id == -6) {
            // Folders are matched on the full folder path kept in the set's path, not on its
            // display name.
            return queryMusics("SELECT * FROM musictbl WHERE folder_path = ? ORDER BY " + musicOrder, set.getPath());
        } else if (id == -5 && set.getPath() != null) {
            return queryMusics("SELECT * FROM musictbl WHERE album = ? AND artist = ? ORDER BY " + musicOrder,
                    set.getName(), set.getPath());
        } else if (groupColumn(id) != null) {
            return queryMusics("SELECT * FROM musictbl WHERE " + groupColumn(id) + " = ? ORDER BY " + musicOrder,
                    set.getName());
        }
        return new ArrayList<Music>();
    }

    public ArrayList<Music> getAllMusics() {
        return getMusicList(MusicSet.getAllMusicSet());
    }

    /**
     * column comes from groupColumn, so setId must be a grouping kind; where must be empty or
     * begin with a space, and args fill its placeholders.
     */
    private ArrayList<MusicSet> querySets(int setId, String where, String order, String... args) {
        String column = groupColumn(setId);
        ArrayList<MusicSet> list = new ArrayList<MusicSet>();
        Cursor c = null;
        try {
            c = getDatabase().rawQuery("SELECT " + column + ", count(musictbl._id) FROM musictbl" + where
                    + " GROUP BY " + column + " ORDER BY " + order, args);
            while (c.moveToNext()) {
                MusicSet set = new MusicSet(setId, c.getString(0));
                // Folder sets keep the full path for matching and show only its last segment, e.g.
                // /sdcard/Music/Rock is named Rock.
                if (setId == -6) {
                    set.setPath(c.getString(0));
                    set.setName(new java.io.File(c.getString(0)).getName());
                }
                set.setCount(c.getInt(1));
                list.add(set);
            }
        } finally {
            close(c);
        }
        return list;
    }

    /** The artists, albums, folders or genres (by the kind's set id), each with its song count. */
    public ArrayList<MusicSet> getMusicSets(int setId) {
        if (groupColumn(setId) == null) {
            return new ArrayList<MusicSet>();
        }
        // Artists and albums follow their user sort; folders and genres are sorted by their own
        // column.
        return querySets(setId, "", setId == -4 ? artistOrder : setId == -5 ? albumOrder : groupColumn(setId));
    }

    /** An artist's albums, each carrying the artist in its path so that it lists only that artist's songs. */
    public ArrayList<MusicSet> getAlbumsByArtist(String artist) {
        // Each album's count covers only this artist's songs, because the WHERE clause filters
        // rows before grouping.
        ArrayList<MusicSet> list = querySets(-5, " WHERE artist = ?", albumOrder, artist);
        for (MusicSet set : list) {
            set.setPath(artist);
        }
        return list;
    }

    /** The playlists in their order, favourites (id 1) first when asked for. */
    public ArrayList<MusicSet> getMusicSets(boolean withFavourite) {
        ArrayList<MusicSet> list = new ArrayList<MusicSet>();
        Cursor c = null;
        try {
            // The argument "0" keeps favourites (id 1) and "1" drops it; the LEFT JOIN keeps empty
            // playlists with a count of 0.
            c = getDatabase().rawQuery("SELECT playlist._id, name, count(music_playlist._id), playlist.sort FROM playlist"
                    + " LEFT JOIN music_playlist ON playlist._id = playlist_id WHERE playlist._id > ?"
                    + " GROUP BY playlist._id ORDER BY playlist.sort, playlist._id", new String[]{withFavourite ? "0" : "1"});
            while (c.moveToNext()) {
                // Favourites takes MusicSetProvider's title instead of its stored name.
                MusicSet set = new MusicSet(c.getInt(0), c.getInt(0) == 1 ? MusicSetProvider.getTitle(1) : c.getString(1));
                set.setCount(c.getInt(2));
                set.setSort(c.getInt(3));
                list.add(set);
            }
        } finally {
            close(c);
        }
        return list;
    }

    /** Adds a scanned song unless its path is already stored; true when added. */
    public boolean addMusic(Music music) {
        ContentValues v = new ContentValues();
        v.put("title", music.getTitle());
        v.put("artist", music.getArtist());
        v.put("album", music.getAlbum());
        v.put("genre", music.getGenre());
        v.put("year", music.getYear());
        v.put("path", music.getPath());
        // folder_path is the parent directory, e.g. /sdcard/Music/a.mp3 gives /sdcard/Music;
        // folder sets group and match on it.
        v.put("folder_path", new java.io.File(music.getPath()).getParent());
        v.put("duration", music.getDuration());
        v.put("date", music.getDate());
        // With CONFLICT_IGNORE, a path already in the table leaves the table unchanged and the
        // call returns -1, which is then written into music's id as well.
        long id = getDatabase().insertWithOnConflict("musictbl", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        music.setId((int) id);
        return id > 0;
    }

    public void deleteMusic(int musicId) {
        String[] args = {String.valueOf(musicId)};
        getDatabase().delete("musictbl", "_id = ?", args);
        // Playlist entries are deleted as well, so no playlist keeps a reference to the removed
        // song.
        getDatabase().delete("music_playlist", "music_id = ?", args);
    }

    /** Sets the last play time of a song, or of every song for id 0; time 0 takes it off recent play. */
    public void updateRecentRecord(int musicId, long time, int count) {
        ContentValues v = new ContentValues();
        v.put("play_time", time);
        // Id 0 updates every row; with time 0 this clears recent play for the whole library.
        if (musicId == 0) {
            getDatabase().update("musictbl", v, null, null);
        } else {
            getDatabase().update("musictbl", v, "_id = ?", new String[]{String.valueOf(musicId)});
        }
    }

    public boolean isFavourite(int musicId) {
        return queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = 1 AND music_id = ?",
                String.valueOf(musicId)) > 0;
    }

    public boolean isPlaylistExists(String name) {
        return queryInt("SELECT count(*) FROM playlist WHERE name = ?", name) > 0;
    }

    public MusicSet createPlaylist(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // A new playlist goes after the last one, e.g. a highest sort of 4 gives 5.
        v.put("sort", queryInt("SELECT max(sort) FROM playlist") + 1);
        return new MusicSet((int) getDatabase().insert("playlist", null, v), name);
    }

    /** False when the song is already in the playlist. */
    public boolean addMusicToPlaylist(int musicId, int playlistId) {
        String[] args = {String.valueOf(playlistId), String.valueOf(musicId)};
        // Keeps a song from appearing twice in one playlist.
        if (queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = ? AND music_id = ?", args) > 0) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("music_id", musicId);
        v.put("playlist_id", playlistId);
        // Appends at the end: args[0] is the playlist id, and the new sort is that playlist's
        // current maximum plus one.
        v.put("sort", queryInt("SELECT max(sort) FROM music_playlist WHERE playlist_id = ?", args[0]) + 1);
        getDatabase().insert("music_playlist", null, v);
        return true;
    }

    public boolean addSetToPlaylist(MusicSet set, MusicSet playlist) {
        return addMusicsToPlaylist(getMusicList(set), playlist);
    }

    /** True when at least one song was added. */
    public boolean addMusicsToPlaylist(List musics, MusicSet playlist) {
        boolean added = false;
        for (Object music : musics) {
            // |= does not short-circuit, so every song is tried even after one has been added.
            added |= addMusicToPlaylist(((Music) music).getId(), playlist.getId());
        }
        return added;
    }

    public void removeFromPlaylist(int musicId, int playlistId) {
        getDatabase().delete("music_playlist", "playlist_id = ? AND music_id = ?",
                new String[]{String.valueOf(playlistId), String.valueOf(musicId)});
    }

    /** Stores the order of the songs in a playlist as listed. */
    public void updateMusicOrder(MusicSet playlist, List musics) {
        // Each song's sort becomes its index in the list, e.g. the third song gets 2.
        for (int i = 0; i < musics.size(); i++) {
            ContentValues v = new ContentValues();
            v.put("sort", i);
            getDatabase().update("music_playlist", v, "playlist_id = ? AND music_id = ?",
                    new String[]{String.valueOf(playlist.getId()), String.valueOf(((Music) musics.get(i)).getId())});
        }
    }

    /** Stores the playlists' sort numbers. */
    public void updatePlaylistOrder(List sets) {
        // Writes each set's current getSort value to its row without renumbering.
        for (Object set : sets) {
            ContentValues v = new ContentValues();
            v.put("sort", ((MusicSet) set).getSort());
            getDatabase().update("playlist", v, "_id = ?", new String[]{String.valueOf(((MusicSet) set).getId())});
        }
    }

    /** The stored picture of a song (type 0, id) or a set (type 1, id and name), or null. */
    public String getArtwork(int type, long id, String name) {
        Cursor c = null;
        try {
            // For songs (type 0) the name plays no part; for sets, a missing s_name and a null
            // name both compare as an empty string.
            c = getDatabase().rawQuery("SELECT path FROM album_picture WHERE type = ? AND s_id = ? AND (type = 0 OR ifnull(s_name, '') = ?)",
                    new String[]{String.valueOf(type), String.valueOf(id), name == null ? "" : name});
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            close(c);
        }
    }

    /** Stores the picked picture of a song or a set; a null path removes it. */
    public void setArtwork(ArtworkRequest request, String picturePath) {
        // The set key is the path when it is non-empty, otherwise the name, or an empty string
        // when that is null, e.g. path "/x" with name "x" stores "/x".
        String name = request.path != null && request.path.length() > 0 ? request.path
                : request.name == null ? "" : request.name;
        String[] args = {String.valueOf(request.type), String.valueOf(request.id), name};
        // Deleting first means a new picture replaces the old row for this key instead of adding a
        // second one.
        getDatabase().delete("album_picture", "type = ? AND s_id = ? AND (type = 0 OR ifnull(s_name, '') = ?)", args);
        if (picturePath != null) {
            ContentValues v = new ContentValues();
            v.put("type", request.type);
            v.put("s_id", request.id);
            v.put("s_name", name);
            v.put("path", picturePath);
            getDatabase().insert("album_picture", null, v);
        }
    }

    /**
     * Joins the levels with commas, e.g. {500, 300, -200} becomes "500,300,-200"; null levels are
     * stored as an empty string.
     */
    private static ContentValues presetValues(EqualizerPreset preset, boolean builtIn) {
        StringBuilder levels = new StringBuilder();
        for (int i = 0; preset.levels != null && i < preset.levels.length; i++) {
            levels.append(i == 0 ? "" : ",").append(preset.levels[i]);
        }
        ContentValues v = new ContentValues();
        v.put("name", preset.name);
        v.put("levels", levels.toString());
        v.put("builtin", builtIn ? 1 : 0);
        return v;
    }

    /**
     * where is appended after the table name, so it must be empty or begin with a space.
     */
    private ArrayList<EqualizerPreset> queryPresets(String where) {
        ArrayList<EqualizerPreset> list = new ArrayList<EqualizerPreset>();
        Cursor c = null;
        try {
            c = getDatabase().rawQuery("SELECT _id, name, levels, builtin FROM equalizer_preset" + where + " ORDER BY _id", null);
            while (c.moveToNext()) {
                // Splits the stored text back into ints, reversing presetValues; an empty string
                // gives an empty array.
                String[] parts = c.getString(2).isEmpty() ? new String[0] : c.getString(2).split(",");
                int[] levels = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    levels[i] = Integer.parseInt(parts[i]);
                }
                EqualizerPreset preset = new EqualizerPreset(c.getString(1), levels);
                preset.id = c.getInt(0);
                preset.builtIn = c.getInt(3) == 1;
                list.add(preset);
            }
        } finally {
            close(c);
        }
        return list;
    }

    /** The presets the user saved. */
    public ArrayList<EqualizerPreset> getPresets() {
        return queryPresets(" WHERE builtin = 0");
    }

    /** The built-in effects, then the saved presets. */
    public ArrayList<EqualizerPreset> getEffectPresets() {
        return queryPresets("");
    }

    public boolean isNameExist(String name) {
        return queryInt("SELECT count(*) FROM equalizer_preset WHERE name = ?", name) > 0;
    }

    /** Stores a new preset; returns its id. */
    public int insertPreset(EqualizerPreset preset) {
        // Always stored with builtin 0.
        return (int) getDatabase().insert("equalizer_preset", null, presetValues(preset, false));
    }

    public void updatePreset(EqualizerPreset preset) {
        // Rewrites name and levels and keeps the preset's own builtIn flag.
        getDatabase().update("equalizer_preset", presetValues(preset, preset.builtIn), "_id = ?",
                new String[]{String.valueOf(preset.id)});
    }

    public void deletePreset(EqualizerPreset preset) {
        getDatabase().delete("equalizer_preset", "_id = ?", new String[]{String.valueOf(preset.id)});
    }
}
