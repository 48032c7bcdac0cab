/*
 * An empty subclass that adds nothing to android.app.Fragment.
 */
package de.lorvenix.gba.component.chat;

import android.app.Fragment;

public class ChatFragment extends Fragment {
}
