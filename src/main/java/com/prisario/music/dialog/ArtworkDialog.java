/*
 * Lets the user give a song or set the artwork chosen in the gallery, or reset it to the default.
 * The pick button starts the gallery; on success the picture's file path goes to save, which
 * stores it through EqualizerPresetManager, announces the change and closes the dialog. The
 * default button calls save with null.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.data.EqualizerPresetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtils;
import com.lb.library.ToastUtil;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

/** Sets a picture from the gallery as the artwork of a song or set, or restores the default. */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
    private ArtworkRequest request;

    public static ArtworkDialog newInstance(ArtworkRequest request) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("request", request);
        ArtworkDialog dialog = new ArtworkDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is only read here, so the click and result handlers need the view to have
        // been created first.
        request = (ArtworkRequest) getArguments().getSerializable("request");
        View view = inflater.inflate(R.layout.dialog_artwork, null);
        view.findViewById(R.id.artwork_pick).setOnClickListener(this);
        view.findViewById(R.id.artwork_default).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.artwork_pick) {
            // The result comes back to onActivityResult, which does not check this request code.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } else if (view.getId() == R.id.artwork_default) {
            save(null);
        } else {
            dismiss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result leaves the dialog open.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = StringUtils.getPath(activity, data.getData());
        // When no file path can be found for the picked image, a toast appears and the dialog
        // stays open.
        if (path == null) {
            ToastUtil.show(activity, R.string.skin_result_null);
            return;
        }
        save(path);
    }

    private void save(String picture) {
        // A null picture means the default artwork.
        EqualizerPresetManager.getInstance().setArtwork(request, picture);
        MusicPlayService.notifyDataChanged(activity);
        dismiss();
    }
}
