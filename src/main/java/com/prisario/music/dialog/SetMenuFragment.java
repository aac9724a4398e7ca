/*
 * Shows a three-column grid menu of actions for one MusicSet passed in through the fragment
 * arguments, then carries out the action picked. onCreateView reads the set back from the Bundle,
 * builds a list of MenuItem entries whose presence depends on the set's id, and hands it to
 * MenuItemAdapter, which gives each cell its text resource as view id. onItemClick dismisses the
 * dialog, then switches on that id to start playback, enqueue, open a follow-up dialog fragment or
 * launch a share chooser. A new entry therefore needs both a MenuItem here and a matching case in
 * onItemClick.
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

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class SetMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Restored from the arguments in onCreateView; every menu action reads it.
     */
    private MusicSet musicSet;

    /**
     * The set travels as a Serializable under the key "set"; when null is passed, no arguments are
     * attached at all.
     */
    public static SetMenuFragment newInstance(MusicSet musicSet) {
        SetMenuFragment setMenuFragment = new SetMenuFragment();
        if (musicSet != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", musicSet);
            setMenuFragment.setArguments(bundle);
        }
        return setMenuFragment;
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the set from the arguments rather than a constructor lets it come back from the
        // Bundle when the fragment is recreated.
        if (getArguments() != null) {
            this.musicSet = (MusicSet) getArguments().getSerializable("set");
        }
        View view = inflater.inflate(R.layout.notification_template_lines, null);
        GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
        // Play and enqueue always come first; the rest depend on the id. Id 5 gives play, enqueue,
        // rename, artwork, share and delete, two rows of three; id -5 gives play, enqueue, add-to,
        // artwork, share and the second delete; id 1 gives play, enqueue and share; id -3 gives
        // play, enqueue and add-to.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MenuItem(R.string.operation_play, R.drawable.ic_menu_play));
        arrayList.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        // Rename and list delete are only offered for ids above 1.
        if (this.musicSet.getId() > 1) {
            arrayList.add(new MenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() == -3 || this.musicSet.getId() == -2) {
            arrayList.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() > 1) {
            arrayList.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() > 0) {
            arrayList.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
        }
        if (this.musicSet.getId() > 1) {
            arrayList.add(new MenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
        }
        // Ids -5, -6, -4 and -8 get a separate delete entry that opens newSetDeleteInstance
        // instead of newSetInstance.
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8) {
            arrayList.add(new MenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
        }
        gridView.setNumColumns(3);
        gridView.setAdapter(new MenuItemAdapter(this, inflater, arrayList));
        gridView.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.music_menu_title)).setText(this.musicSet.getId() == -6 ? new File(this.musicSet.getName()).getName() : this.musicSet.getName());
        setWrapContent(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The menu is dismissed before dispatch, whichever item was tapped.
        dismiss();
        // The view id is the string resource id that MenuItemAdapter assigned, which is why the
        // cases are R.string constants.
        switch (view.getId()) {
            case R.string.add_to:
                AddSongDialog.newInstance(this.musicSet).show(getFragmentManager(), null);
                return;
            case R.string.dlg_manage_artwork:
                // Name and path are then overridden by id: -4 moves the set name into path and
                // blanks name, -6 keeps only the last path segment as name, and other ids keep the
                // name; ids of 1 or below outside those four return without opening a dialog.
                ArtworkRequest artworkRequest = new ArtworkRequest(1, this.musicSet.getId(), this.musicSet.getName());
                int id = this.musicSet.getId();
                if (id == -5) {
                    artworkRequest.name = this.musicSet.getName();
                    artworkRequest.path = "";
                } else if (id == -6) {
                    artworkRequest.name = new File(this.musicSet.getName()).getName();
                    artworkRequest.path = "";
                } else if (id == -4) {
                    artworkRequest.name = "";
                    artworkRequest.path = this.musicSet.getName();
                } else if (id == -8) {
                    artworkRequest.name = this.musicSet.getName();
                    artworkRequest.path = "";
                } else if (id <= 1) {
                    return;
                } else {
                    artworkRequest.name = this.musicSet.getName();
                    artworkRequest.path = "";
                }
                ArtworkDialog.newInstance(artworkRequest).show(getFragmentManager(), null);
                return;
            case R.string.equize_edit_delete:
                ConfirmDialogFragment.newSetDeleteInstance(this.musicSet).show(getFragmentManager(), null);
                return;
            case R.string.list_delete:
                ConfirmDialogFragment.newSetInstance(this.musicSet).show(getFragmentManager(), null);
                return;
            case R.string.list_rename:
                PlaylistEditDialog.newInstance(this.musicSet, null, 1).show(getFragmentManager(), null);
                return;
            case R.string.operation_enqueue:
                // Enqueue adds the set to the play queue through the service, while play below
                // passes null as its third argument.
                MusicPlayService.enqueue(this.activity, this.musicSet);
                return;
            case R.string.operation_play:
                MusicPlayService.play(this.activity, this.musicSet, null);
                return;
            case R.string.slidingmenu_share:
                // An empty set shows a toast and stops, so the chooser never opens with no files.
                ArrayList musicList = EqualizerPresetManager.getInstance().getMusicList(this.musicSet);
                if (musicList.isEmpty()) {
                    ToastUtil.show(this.activity, R.string.list_is_empty);
                    return;
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = musicList.iterator();
                while (it.hasNext()) {
                    // Each song's path becomes a file Uri, collected in list order for
                    // EXTRA_STREAM.
                    arrayList.add(Uri.fromFile(new File(((Music) it.next()).getPath())));
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                intent.setType("audio/*");
                // A failed chooser launch is printed and swallowed, so the menu action simply
                // ends.
                try {
                    this.activity.startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
