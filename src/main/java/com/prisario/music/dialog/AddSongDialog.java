/*
 * Offers a list of playlists to add one song, a whole set, or a list of picked songs to. The
 * arguments hold exactly one of the keys music, set or musics, put there by the matching
 * newInstance. Row 0 hands the request to PlaylistEditDialog to make a new playlist; every other
 * row adds straight into the chosen playlist through EqualizerPresetManager, then shows a toast
 * and announces the change.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lb.library.ToastUtil;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/** Adds a song, a set or picked songs to a playlist; the first row makes a new playlist. */
public final class AddSongDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private List<MusicSet> playlists;

    public static AddSongDialog newInstance(Music music) {
        return newInstance("music", music);
    }

    public static AddSongDialog newInstance(MusicSet set) {
        return newInstance("set", set);
    }

    public static AddSongDialog newInstance(ArrayList<Music> musics) {
        return newInstance("musics", musics);
    }

    private static AddSongDialog newInstance(String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        AddSongDialog dialog = new AddSongDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_song, null);
        // The list is kept so a clicked row can be mapped back to its MusicSet.
        playlists = EqualizerPresetManager.getInstance().getMusicSets(true);
        ArrayList<String> names = new ArrayList<String>();
        // The new-playlist row sits ahead of the playlists, so the names are shifted one down from
        // their list indices.
        names.add(getString(R.string.new_playlist));
        for (MusicSet set : playlists) {
            names.add(set.getName());
        }
        ListView list = (ListView) view.findViewById(R.id.add_song_list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first; its arguments stay readable afterwards.
        dismiss();
        Music music = (Music) getArguments().getSerializable("music");
        MusicSet set = (MusicSet) getArguments().getSerializable("set");
        ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
        if (position == 0) {
            PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(set, music, 3);
            // The picked-songs list does not go through newInstance, so it is added to the new
            // dialog's arguments afterwards.
            dialog.getArguments().putSerializable("musics", musics);
            dialog.show(getFragmentManager(), null);
            return;
        }
        // Row 1 maps to playlists.get(0), and so on.
        MusicSet playlist = playlists.get(position - 1);
        EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
        boolean state;
        // The song is checked first, then the set, and the picked list is used only when both are
        // null.
        if (music != null) {
            state = manager.addMusicToPlaylist(music.getId(), playlist.getId());
        } else if (set != null) {
            state = manager.addSetToPlaylist(set, playlist);
        } else {
            state = manager.addMusicsToPlaylist(musics, playlist);
        }
        // A true result shows set_fav_tips; false shows list_contains_music.
        ToastUtil.show(activity, state ? R.string.set_fav_tips : R.string.list_contains_music);
        // An ActivityEdit host redraws its own list as well.
        if (activity instanceof ActivityEdit) {
            ((ActivityEdit) activity).refresh();
        }
        MusicPlayService.notifyDataChanged(activity);
    }
}
