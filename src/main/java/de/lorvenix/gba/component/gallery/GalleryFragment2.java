/*
 * No members of its own; all behaviour comes from android.app.Fragment.
 */
package de.lorvenix.gba.component.gallery;

import android.app.Fragment;

public class GalleryFragment2 extends Fragment {
}
