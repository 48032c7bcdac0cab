/*
 * No members of its own; all behaviour comes from android.app.Fragment.
 */
package de.lorvenix.gba.component.wikitude;

import android.app.Fragment;

public class WikitudeARViewerPlaceHolder extends Fragment {
}
