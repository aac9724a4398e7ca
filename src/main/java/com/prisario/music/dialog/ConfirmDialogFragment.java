/*
 * Shows a confirmation dialog whose text and OK action are chosen by an integer mode stored in the
 * fragment arguments, together with an optional "music", "set" or "musics" payload. The static
 * factories fill the Bundle, onCreateView reads the mode and picks the title, message and button
 * label, and onClick runs the matching action once OK is pressed. The modes are: 1 deletes a file,
 * set or list of songs; 2 stops a scan; 3 clears the play queue; 4 empties a playlist or resets
 * the recent record; 5 removes a playlist. The set and list deletions run on background threads
 * behind a progress dialog, and onDestroy dismisses that dialog.
 */
package com.prisario.music.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtils;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class ConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read again in onClick, so onClick depends on the view having been
     * created first.
     */
    private int mode;
    Handler handler = new ConfirmHandler(this);

    private String title;

    private String message;

    private String buttonText;

    /**
     * Mode 1 with a "music" payload gives the file-delete message, and OK deletes that file
     * directly on the UI thread.
     */
    public static ConfirmDialogFragment newMusicInstance(Music music) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("music", music);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mode 5 treats the set as a playlist to remove. This differs from newSetDeleteInstance, which
     * uses the same "set" key but mode 1.
     */
    public static ConfirmDialogFragment newSetInstance(MusicSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 5);
        bundle.putSerializable("set", set);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mode 1 with only "musics" gives the generic delete message, and OK starts
     * DeleteMusicsThread.
     */
    public static ConfirmDialogFragment newMusicListInstance(ArrayList musics) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("musics", musics);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mode 1 with a "set" payload gives the album-delete message, and OK starts DeleteSetThread to
     * delete the set's songs.
     */
    public static ConfirmDialogFragment newSetDeleteInstance(MusicSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("set", set);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries no payload, so it fits modes 2 and 3. With mode 4 or 5, OK returns early because
     * "set" is null; with mode 1, OK does nothing because all three payloads are null.
     */
    public static ConfirmDialogFragment newInstance(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onDestroy() {
        // Closes any progress dialog opened for a background deletion so that it is not left on
        // screen after the fragment goes away.
        ProgressDialogHelper.dismiss();
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Any mode outside 1 to 5 throws below, so a bad factory argument fails as soon as the
        // view is built.
        mode = getArguments().getInt("mode");
        if (mode == 3) {
            message = getString(R.string.clear_message);
            title = getString(R.string.clear);
            buttonText = getString(R.string.clear);
        } else if (mode == 1) {
            title = getString(R.string.equize_edit_delete);
            buttonText = getString(R.string.equize_edit_delete);
            // A "music" payload takes precedence over "set"; a "musics"-only instance reaches the
            // final else branch.
            Music music = (Music) getArguments().getSerializable("music");
            MusicSet set = (MusicSet) getArguments().getSerializable("set");
            if (music != null) {
                message = getString(R.string.dlg_delete_file_tip, new Object[]{});
            } else if (set != null) {
                message = getString(R.string.dlg_delete_album_tip, new Object[]{});
            } else {
                message = getString(R.string.delete_musics);
            }
        } else if (mode == 2) {
            title = getString(R.string.slidingmenu_exit);
            buttonText = getString(R.string.slidingmenu_exit);
            message = getString(R.string.scan_interrupt);
        } else if (mode == 4) {
            title = getString(R.string.clear);
            buttonText = getString(R.string.clear);
            message = getString(R.string.clear_message);
        } else if (mode == 5) {
            title = getString(R.string.equize_edit_delete);
            buttonText = getString(R.string.equize_edit_delete);
            message = getString(R.string.list_delete_msg, new Object[]{});
        } else {
            throw new IllegalArgumentException("Illegal mode : " + mode);
        }
        // The inflated view must contain the four ids looked up below, or findViewById returns
        // null and the casts or calls that follow throw.
        View view = inflater.inflate(R.layout.abc_list_menu_item_layout, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        TextView textViewOk = (TextView) view.findViewById(R.id.dialog_button_ok);
        View cancelView = view.findViewById(R.id.dialog_button_cancel);
        textViewOk.setText(buttonText);
        // Both buttons share this listener; onClick tells them apart by view id.
        textViewOk.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view) {
        // Dismissing before checking the id lets either button close the dialog; for Cancel,
        // nothing else happens.
        dismiss();
        if (view.getId() == R.id.dialog_button_ok) {
            if (mode == 3) {
                // Mode 3 sends the clear action to the service, then also dismisses the parent
                // fragment when this dialog is nested inside another BaseDialogFragment.
                MusicPlayService.sendAction(activity, "music_action_clear");
                Fragment fragment = getParentFragment();
                if (fragment != null && (fragment instanceof BaseDialogFragment)) {
                    ((BaseDialogFragment) getParentFragment()).dismiss();
                }
            } else if (mode == 1) {
                Music music = (Music) getArguments().getSerializable("music");
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
                if (music != null) {
                    // A result of 2 shows the failure toast. A result of 1 removes the song's
                    // record, shows success, drops it from the queue and refreshes listeners. Any
                    // other result gives no feedback.
                    int result = MusicUtils.deleteFile(activity, music.getPath());
                    if (result == 2) {
                        ToastUtil.show(activity, R.string.equize_edit_delete_failed);
                    } else if (result == 1) {
                        EqualizerPresetManager.getInstance().deleteMusic(music.getId());
                        ToastUtil.show(activity, R.string.equize_edit_delete_success);
                        MusicPlayService.removeMusic(activity, music);
                        MusicPlayService.notifyDataChanged(activity);
                    }
                } else if (set != null) {
                    // Both bulk paths show the progress dialog first and hand this fragment to the
                    // worker thread, which runs after the dialog has already been dismissed.
                    ProgressDialogHelper.show(activity, activity.getString(R.string.deleting));
                    new DeleteSetThread(this, set).start();
                } else if (musics != null) {
                    ProgressDialogHelper.show(activity, activity.getString(R.string.deleting));
                    new DeleteMusicsThread(this, musics).start();
                }
            } else if (mode == 2) {
                ((ScanMusicActivity) activity).stopScan();
            } else if (mode == 4) {
                // Mode 4 needs a "set" argument; without one, OK is a no-op.
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                if (set == null) {
                    return;
                }
                // Id -2 resets the recent record through updateRecentRecord(0, 0L, -1), and ids
                // above 0 delete that playlist's rows in music_playlist. Any other id (0, -1,
                // other negatives) only falls through to the refresh.
                if (set.getId() == -2) {
                    EqualizerPresetManager.getInstance().updateRecentRecord(0, 0L, -1);
                } else if (set.getId() > 0) {
                    EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
                    Cursor cursor = null;
                    try {
                        // Only membership rows are removed here, so the playlist row itself stays.
                        // An exception is printed, and the refresh below still runs.
                        manager.getDatabase().delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(set.getId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        manager.close(cursor);
                    }
                }
                // Runs whether or not the delete succeeded, so the UI always reloads.
                MusicPlayService.notifyDataChanged(activity);
            } else if (mode == 5) {
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                if (set == null) {
                    return;
                }
                // When the playlist being removed is the one the queue plays from, the queue is
                // cleared and updated before its rows go away.
                if (set.equals(MyApplication.instance.getPlayQueue().getMusicSet())) {
                    MusicPlayService.sendAction(activity, "music_action_clear");
                    MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
                }
                EqualizerPresetManager manager = EqualizerPresetManager.getInstance();
                // A set with id 1 is never deleted from the database, although the queue clearing
                // above and the refresh below still apply to it.
                if (set.getId() != 1) {
                    Cursor cursor = null;
                    try {
                        SQLiteDatabase db = manager.getDatabase();
                        // The playlist row is deleted first. Both deletes share one try block, so
                        // an exception on the first skips the membership delete.
                        db.delete("playlist", "_id = ?", new String[]{String.valueOf(set.getId())});
                        db.delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(set.getId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        manager.close(cursor);
                    }
                }
                MusicPlayService.notifyDataChanged(activity);
            } else {
                // onCreateView already rejects the same modes, so this branch only repeats that
                // check.
                throw new IllegalArgumentException("Illegal mode : " + mode);
            }
        }
    }
}
