/*
 * Navigation entry with read-only constructor values. fragmentClazz and state are mutable and may
 * stay null.
 */
package de.lorvenix.gba.navigation

import android.graphics.drawable.Drawable

class NavigationItem(
    val mapping: String?,
    val name: String?,
    val placeholderIcon: Drawable,
    val iconSet: String?,
    val icon: String?,
    val title: String,
    val pos: Int
) {
    var state: String? = null
    var fragmentClazz: Class<*>? = null
}
