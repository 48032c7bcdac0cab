/*
 * An empty subclass that adds nothing to android.app.Fragment.
 */
package de.lorvenix.gba.component.map;

import android.app.Fragment;

public class MapFragment2 extends Fragment {
}
