/*
 * Marks draggable rows; told when their drag starts and ends.
 */
package com.prisario.music.view.recycle;

public interface DragStateListener {

    void onItemSelected();

    void onItemClear();
}
