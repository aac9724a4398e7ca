/*
 * An ExitListener for a MusicMorePopup that adds no behavior.
 */
package com.prisario.music.dialog;

final class ExitAction extends ExitListener {
    ExitAction(MusicMorePopup popup) {
        super(popup);
    }
}
