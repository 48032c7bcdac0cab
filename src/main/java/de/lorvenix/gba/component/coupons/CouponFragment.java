/*
 * Declares no members, so it behaves exactly like android.app.Fragment.
 */
package de.lorvenix.gba.component.coupons;

import android.app.Fragment;

public class CouponFragment extends Fragment {
}
