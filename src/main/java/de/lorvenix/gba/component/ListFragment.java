/*
 * Declares no members, so it behaves exactly like android.app.Fragment.
 */
package de.lorvenix.gba.component;

import android.app.Fragment;

public class ListFragment extends Fragment {
}
