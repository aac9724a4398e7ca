/*
 * Shows one song's details as a single formatted text, with an OK button that dismisses the
 * dialog. newInstance stores the song in the arguments under "music", and onCreateView reads it
 * back from there, so the dialog can be rebuilt from its arguments.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.TimeUtil;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class SongDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public static SongDetailDialog newInstance(Music music) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        SongDetailDialog dialog = new SongDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_song_detail, null);
        // The format string receives title, artist, album, the duration formatted by TimeUtil, and
        // path, in that order.
        Music music = (Music) getArguments().getSerializable("music");
        ((TextView) view.findViewById(R.id.song_detail_text)).setText(getString(R.string.song_detail_text, music.getTitle(),
                music.getArtist(), music.getAlbum(), TimeUtil.formatTime(music.getDuration()), music.getPath()));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }
}
