/*
 * An empty subclass that adds nothing to android.app.Fragment.
 */
package de.lorvenix.gba.component.fileshare;

import android.app.Fragment;

public class FileShareFragment extends Fragment {
}
