/*
 * Declares no members, so it behaves exactly like android.app.Fragment.
 */
package de.lorvenix.gba.component.bonuscampaign;

import android.app.Fragment;

public class BonusCampaignFragment2 extends Fragment {
}
