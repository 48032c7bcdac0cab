/*
 * Declares no members, so it behaves exactly like android.app.Fragment.
 */
package de.lorvenix.gba.component.twoshot;

import android.app.Fragment;

public class TwoShotImageFragment extends Fragment {
}
