/*
 * No members of its own; all behaviour comes from android.app.Fragment.
 */
package de.lorvenix.gba.component.chat;

import android.app.Fragment;

public class InteractiveListFragment extends Fragment {
}
