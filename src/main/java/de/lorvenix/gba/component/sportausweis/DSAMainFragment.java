/*
 * No members of its own; all behaviour comes from android.app.Fragment.
 */
package de.lorvenix.gba.component.sportausweis;

import android.app.Fragment;

public class DSAMainFragment extends Fragment {
}
