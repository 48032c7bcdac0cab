/*
 * Declares no members, so it behaves exactly like android.app.Fragment.
 */
package de.lorvenix.gba.component.itemtracker;

import android.app.Fragment;

public class GoogleMapsBasedItemTrackerFragment extends Fragment {
}
