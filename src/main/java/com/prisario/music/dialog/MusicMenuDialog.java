/*
 * Shows a grid of actions for one song, using the song and the set it was opened from, both taken
 * from the fragment arguments. The grid's last item depends on the set id: -2 or any positive id
 * offers removal from that set, and any other id offers deleting the file. A tap is dispatched on
 * the tapped view's id, which MusicMenuAdapter sets to the item's string resource id. Every tap
 * first dismisses this dialog, then runs the action or opens another dialog.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtils;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.io.File;
import java.util.ArrayList;

public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private MusicSet set;
    Music music;
 
    @Override
    protected final boolean isBackEnabled() {
        return true;
    }
    
    /**
     * Both objects go into the arguments bundle as Serializable, so they are restored when the
     * fragment is recreated.
     */
    public static MusicMenuDialog newInstance(Music music, MusicSet set) {
        MusicMenuDialog dialog = new MusicMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Without arguments, music and set stay null and the set.getId() call below throws.
    	if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
            set = (MusicSet) getArguments().getSerializable("set");
        }
        View view = inflater.inflate(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.layout.abc_search_dropdown_item_icons_2line, null);
        GridView grid = (GridView) view
                .findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.music_menu_grid);
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.operation_enqueue, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_enqueue));
        items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.add_to, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_add));
        items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_ringtone, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_ringtone));
        items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_manage_artwork, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_artwork));
        items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_share_music, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_share));
        // For example, set id 5 or -2 adds the remove item, while id 0 or -1 adds the delete-file
        // item.
        if (set.getId() == -2 || set.getId() > 0) {
            items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_remove, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_remove));
        } else {
            items.add(new MenuItem(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_delete_file, samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.drawable.ic_menu_remove));
        }
        MusicMenuAdapter adapter = new MusicMenuAdapter(this, inflater, items);
        // Three columns lay the six items out in two rows.
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        ((TextView) view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.music_menu_title)).setText(music.getTitle());
        view.findViewById(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.id.music_menu_detail).setOnClickListener(
                new MenuDetailClickListener(this));
        setWrapContent(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The menu closes before the action runs, so follow-up dialogs are shown through the
        // fragment manager and not on top of this menu.
        dismiss();
        // The cases are string resource ids, not layout ids, because the adapter set each cell's
        // id to its label resource.
        switch (view.getId()) {
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.operation_enqueue: // enqueue
            MusicPlayService.enqueue(activity, music);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.add_to: // add to
            AddSongDialog.newInstance(music).show(getFragmentManager(), null);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_ringtone: // set ringtone
            boolean state = StringUtils.setAsRingtone(activity, music.getId());
            com.lb.library.ToastUtil.show(activity, state ? samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_ringtone_success : samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_ringtone_failed);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_manage_artwork: // manage artwork
            // The album and artist are copied onto the request after it is constructed, so the
            // artwork dialog receives them with the song id.
            ArtworkRequest artWork = new ArtworkRequest(0, music.getId(), "");
            artWork.album = music.getAlbum();
            artWork.artist = music.getArtist();
            ArtworkDialog.newInstance(artWork).show(getFragmentManager(), null);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_share_music: // share music
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The file Uri is built from the song's path and sent with the generic audio MIME type
            // through a system chooser.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
            intent.setType("audio/*");
            startActivity(Intent.createChooser(intent, getString(samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_share_music)));
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_song_detail: // song detail
            SongDetailDialog.newInstance(music).show(getFragmentManager(), null);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_remove: // remove music
            // Set -2 is handled through a recent-record update, while positive ids remove the song
            // from that playlist.
            if (set.getId() == -2) {
                EqualizerPresetManager.getInstance().updateRecentRecord(music.getId(), 0L, -1);
            } else if (set.getId() > 0) {
                EqualizerPresetManager.getInstance().removeFromPlaylist(music.getId(), set.getId());
                // If the set is 1 and the song is the one the queue is currently on, the service
                // is also sent the update action.
                if (set.getId() == 1 && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
                    MusicPlayService.sendAction(activity, "opraton_action_update_music");
                }
            }
            // Sent on every remove path so other screens reload their data.
            MusicPlayService.notifyDataChanged(activity);
            break;
        case samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R.string.dlg_delete_file: // delete music
            // The file is not deleted here; deletion happens only after the confirmation dialog.
            ConfirmDialogFragment.newMusicInstance(music).show(getFragmentManager(), null);
            break;
        default:
            break;
        }
    }

}
