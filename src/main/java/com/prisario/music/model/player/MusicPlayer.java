/*
 * Holds the queue as a song list plus a shuffled permutation of its indexes, which sets the order
 * in random mode; currentIndex indexes the song list. setMusics reshuffles, enqueue inserts new
 * indexes and remove renumbers them, so the permutation always covers 0..size-1. stepIndex walks
 * either the list or the permutation and wraps at both ends.
 */
package com.prisario.music.model.player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue and the play state. Only MusicPlayService changes it.
 */
public class MusicPlayer {

    private final ArrayList<Music> musics = new ArrayList<>();
    private final ArrayList<Integer> randomIndexes = new ArrayList<>();
    private MusicSet musicSet;
    private int currentIndex = -1;
    private PlayMode playMode = PlayMode.LOOP;
    private boolean playing;
    private int progress;
    private int audioSessionId;

    /** A copy: callers may reorder it without touching the queue. */
    public ArrayList getMusicList() {
        return new ArrayList<>(musics);
    }

    /** An empty Music (id 0) when the queue is empty. */
    public Music getCurrentMusic() {
        return currentIndex >= 0 && currentIndex < musics.size() ? musics.get(currentIndex) : new Music();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public MusicSet getMusicSet() {
        return musicSet;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public ArrayList<Integer> getRandomIndexes() {
        // Returns the live list, not a copy, unlike getMusicList.
        return randomIndexes;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getProgress() {
        return progress;
    }

    /** The audio session of the playing MediaPlayer, for the audio effects. */
    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setMusics(MusicSet set, List<Music> list, Music music) {
        musicSet = set;
        musics.clear();
        musics.addAll(list);
        // The list is shuffled before the index is looked up, so in random mode a song missing
        // from the list starts at the first entry of the new order.
        shuffle();
        int index = musics.indexOf(music);
        currentIndex = index >= 0 ? index : musics.isEmpty() ? -1 : playMode.isRandom() ? randomIndexes.get(0) : 0;
    }

    public void enqueue(List<Music> list) {
        for (Music m : list) {
            if (!musics.contains(m)) {
                musics.add(m);
                // The new song's index goes at a random position from 0 up to the current length,
                // inclusive.
                randomIndexes.add((int) (Math.random() * (randomIndexes.size() + 1)), musics.size() - 1);
            }
        }
        if (currentIndex < 0 && !musics.isEmpty()) {
            currentIndex = 0;
        }
    }

    /** Returns true when the removed song was the current one. */
    public boolean remove(Music music) {
        int index = musics.indexOf(music);
        if (index < 0) {
            return false;
        }
        musics.remove(index);
        // Integer.valueOf makes this remove the value index rather than the element at that
        // position.
        randomIndexes.remove(Integer.valueOf(index));
        // Indexes above the removed one shift down by one, so the order still points at the same
        // songs.
        for (int i = 0; i < randomIndexes.size(); i++) {
            if (randomIndexes.get(i) > index) {
                randomIndexes.set(i, randomIndexes.get(i) - 1);
            }
        }
        boolean current = index == currentIndex;
        // Removing an earlier song shifts current down by one. Removing the current song when it
        // is last moves current to the new last song: size 3, current 2, remove 2 leaves current
        // 1. Removing the current song elsewhere leaves current on the song that followed it.
        if (index < currentIndex || currentIndex >= musics.size()) {
            currentIndex--;
        }
        if (musics.isEmpty()) {
            currentIndex = -1;
        }
        return current;
    }

    public void move(int from, int to) {
        Music current = getCurrentMusic();
        // This is a swap, not a shift; current is then found again by equality, so it follows its
        // song.
        Collections.swap(musics, from, to);
        currentIndex = musics.indexOf(current);
    }

    public void clear() {
        musicSet = null;
        musics.clear();
        randomIndexes.clear();
        currentIndex = -1;
        playing = false;
        progress = 0;
    }

    public boolean setCurrentIndex(int index) {
        if (index < 0 || index >= musics.size()) {
            return false;
        }
        currentIndex = index;
        return true;
    }

    /** The next (step 1) or previous (step -1) index as the mode orders the queue. */
    public int stepIndex(int step) {
        int size = musics.size();
        if (size == 0) {
            return -1;
        }
        if (!playMode.isRandom()) {
            // Adding size before the modulo keeps step -1 from going negative: with size 5,
            // current 0 gives 4, and current 4 with step 1 gives 0.
            return (currentIndex + step + size) % size;
        }
        // In random mode the step moves through the permutation: with order 2,0,1 and current 0,
        // step 1 gives 1.
        int at = randomIndexes.indexOf(currentIndex);
        return randomIndexes.get((at + step + size) % size);
    }

    public void setPlayMode(PlayMode mode) {
        playMode = mode;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    private void shuffle() {
        randomIndexes.clear();
        for (int i = 0; i < musics.size(); i++) {
            randomIndexes.add(i);
        }
        Collections.shuffle(randomIndexes);
    }
}
