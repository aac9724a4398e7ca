/*
 * Gets each dragged row's move as from and to adapter positions.
 */
package com.prisario.music.view.recycle;

public interface ItemMoveListener {

    void onItemMove(int from, int to);
}
