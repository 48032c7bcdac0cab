/*
 * Subclass of the barcode scanner library's CaptureActivity that declares no code of its own.
 */
package de.lorvenix.gba.component.bonusbooklet;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
}
