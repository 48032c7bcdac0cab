/*
 * Declares no members, so it behaves exactly like android.app.Fragment.
 */
package de.tellavio.component.member;

import android.app.Fragment;

public class UserProfileFragment extends Fragment {
}
