/*
 * No members of its own; all behaviour comes from android.app.Fragment.
 */
package de.lorvenix.gba.component.bonusbooklet;

import android.app.Fragment;

public class BonusBookletFragment2 extends Fragment {
}
