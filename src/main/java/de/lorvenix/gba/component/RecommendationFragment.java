/*
 * No members of its own; all behaviour comes from android.app.Fragment.
 */
package de.lorvenix.gba.component;

import android.app.Fragment;

public class RecommendationFragment extends Fragment {
}
