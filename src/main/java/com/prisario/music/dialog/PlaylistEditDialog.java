/*
 * Dialog for entering a playlist name; its target argument picks what happens when OK is tapped.
 * Target 1 renames the given set, 2 creates a playlist filled with the current play queue, and 3
 * creates one and adds a song, a whole set or a song list. Any other target only creates an empty
 * playlist. A blank name or one that already exists shows a toast and keeps the dialog open. A
 * successful OK notifies MusicPlayService of the data change and closes the dialog.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

public final class PlaylistEditDialog extends BaseDialogFragment implements View.OnClickListener {
    private MusicSet set;
    private EditText nameEdit;
    private int target;
    private ArrayList musics;
    private Music music;

    public static PlaylistEditDialog newInstance(MusicSet musicSet, Music music, int target) {
        PlaylistEditDialog dialog = new PlaylistEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        bundle.putSerializable("music", music);
        bundle.putInt("target", target);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getArguments() != null) {
            set = (MusicSet) getArguments().getSerializable("set");
            music = (Music) getArguments().getSerializable("music");
            // newInstance does not write the "musics" key, so musics is null unless the arguments
            // are supplied another way; target defaults to 0 when absent.
            musics = (ArrayList) getArguments().getSerializable("musics");
            target = getArguments().getInt("target", 0);
        }
        View v = inflater.inflate(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.layout.notification_media_cancel_action, null);
        v.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.dialog_button_ok).setOnClickListener(this);
        v.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = ((EditText) v.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.new_playlist_edittext));
        // For renaming, the current name is filled in and the cursor placed at its end.
        if (1 == target) { // rename
            ((TextView) v.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.new_playlist_title))
                    .setText(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.list_rename);
            nameEdit.setText(set.getName());
            nameEdit.setSelection(set.getName().length());
        }
        return v;
    }

    @Override
    public final void onClick(View view) {
        boolean state;
        switch (view.getId()) {
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.dialog_button_cancel: // cancel
            dismiss();
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.dialog_button_ok: // ok
            String name = nameEdit.getText().toString().trim();
            // The name is trimmed first, so spaces alone are rejected; break leaves the dialog
            // open for another try.
            if (name.isEmpty()) {
                com.lb.library.ToastUtil.show(activity, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.equize_edit_input_error);
                break;
            }
            // This check runs for renaming as well as for creating.
            if (EqualizerPresetManager.getInstance().isPlaylistExists(name)) {
                com.lb.library.ToastUtil.show(activity, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.name_exist);
                break;
            }
            EqualizerPresetManager manager;
            if (1 == target) { // rename
                manager = EqualizerPresetManager.getInstance();
                try {
                    // The new name is written to the playlist row and to the album_picture rows
                    // with that set id, so both tables hold the same name.
                    SQLiteDatabase db = manager.getDatabase();
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    db.update("playlist", values, "_id = ?",
                            new String[] { String.valueOf(set.getId()) });
                    values.clear();
                    values.put("s_name", name);
                    db.update("album_picture", values, "s_id = ?",
                            new String[] { String.valueOf(set.getId()) });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The manager is closed in finally whether or not the update threw; the
                    // exception is only printed.
                    manager.close(null);
                }
                // The in-memory set gets the new name even when the database write threw.
                set.setName(name);
            } else { // create new set
                MusicSet musicSet = EqualizerPresetManager.getInstance().createPlaylist(name);
                if (2 == target) {
                    EqualizerPresetManager.getInstance().addMusicsToPlaylist(MyApplication.instance.getPlayQueue().getMusicList(),
                            musicSet);
                    com.lb.library.ToastUtil.show(activity, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.equize_save_success);
                } else if (3 == target) {
                    // The first non-null source wins, in the order song, set, list; for example,
                    // when both a song and a set are given, only the song is added.
                    if (music != null) {
                        state = EqualizerPresetManager.getInstance().addMusicToPlaylist(music.getId(),
                                musicSet.getId());
                    } else if (set != null) {
                        state = EqualizerPresetManager.getInstance().addSetToPlaylist(set, musicSet);
                    } else if (musics != null) {
                        state = EqualizerPresetManager.getInstance().addMusicsToPlaylist(musics, musicSet); // picked musics
                    } else {
                        state = false;
                    }
                    // A false result, including the case where no source was given, shows the
                    // list_contains_music message.
                    com.lb.library.ToastUtil.show(activity,
                            state ? samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.set_fav_tips : samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.list_contains_music);
                    // Only an ActivityEdit host is refreshed, and only for target 3.
                    if (activity instanceof ActivityEdit) {
                        ((ActivityEdit) activity).refresh();
                    }
                }
            }
            // Reached on every successful path, whether renaming or creating.
            MusicPlayService.notifyDataChanged(activity);
            dismiss();
            break;
        default:
            break;
        }
    }
}
