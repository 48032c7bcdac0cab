/*
 * An empty subclass that adds nothing to android.app.Fragment.
 */
package de.lorvenix.gba.component.wifi;

import android.app.Fragment;

public class WifiConnectFragment extends Fragment {
}
