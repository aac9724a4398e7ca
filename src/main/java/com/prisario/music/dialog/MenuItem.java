/*
 * Holds a text resource id and an icon resource id, both final.
 */
package com.prisario.music.dialog;

final class MenuItem {
    final int textRes;
    final int iconRes;

    MenuItem(int textRes, int iconRes) {
        this.textRes = textRes;
        this.iconRes = iconRes;
    }
}
