/*
 * Offers select and, for skins whose type is not 0, delete for one SkinColorInfo. newInstance
 * copies only type and url into the arguments, and onCreateView rebuilds a SkinColorInfo from
 * them, with type falling back to 10 when absent. Either click dismisses the dialog, updates
 * SkinManager, then calls notifySkinChanged on the application instance.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinColorInfo;
import com.prisario.music.model.skin.SkinManager;

import samsungge.style.musicfree.playermusic.musicsamsu.musicS9.R;

public final class SkinDetailFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Starts empty and is filled from the arguments, so only type and url reach SkinManager.
     */
    private SkinColorInfo skin = new SkinColorInfo();

    public static SkinDetailFragment newInstance(SkinColorInfo skinColorInfo) {
        SkinDetailFragment skinDetailFragment = new SkinDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", skinColorInfo.type);
        bundle.putString("url", skinColorInfo.url);
        skinDetailFragment.setArguments(bundle);
        return skinDetailFragment;
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            this.skin.type = getArguments().getInt("type", 10);
            this.skin.url = getArguments().getString("url");
        }
        View view = layoutInflater.inflate(R.layout.notification_template_media, null);
        view.findViewById(R.id.skin_select).setOnClickListener(this);
        // Type 0 hides delete and its divider, leaving select as the only choice.
        if (this.skin.type == 0) {
            view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
            view.findViewById(R.id.skin_divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        setWrapContent(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.skin_select) {
            // The skin and skin type 1 are both stored before notifySkinChanged runs.
            SkinManager.setSelectedSkin(this.activity, this.skin);
            SkinManager.setSkinType(this.activity, 1);
            MyApplication.instance.notifySkinChanged();
        } else if (view.getId() == R.id.skin_delete) {
            // After deletion the change is also announced through notifySkinChanged.
            SkinManager.deleteSkin(this.activity, this.skin);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
