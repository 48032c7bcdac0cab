/*
 * An empty subclass that adds nothing to android.app.Fragment.
 */
package de.lorvenix.gba.component.bluecode;

import android.app.Fragment;

public class BlueCodeFragment extends Fragment {
}
