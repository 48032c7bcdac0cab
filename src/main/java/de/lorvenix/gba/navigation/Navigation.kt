/*
 * Extension functions on MainActivity4 for building navigation entries and setting up beacons.
 * createNavigationItemFromComponentRef turns a ComponentReference into a NavigationItem and picks
 * its fragment class from the component type, resolving some classes by name at runtime.
 * startBeaconMonitoring fetches the app's beacons asynchronously, rebuilds the Beacons
 * configuration cached in Paper, and posts it on the event bus. verifyBluetooth returns true only
 * when beacon support is available, and otherwise explains the problem in an alert dialog.
 */
package de.lorvenix.gba.navigation

import android.app.AlertDialog
import android.util.Log

import de.tellavio.component.member.UserProfileFragment
import de.lorvenix.R
import de.lorvenix.de.tellavio.api.chat.Tellavio
import de.lorvenix.gba.component.ApplicationFrameFragment
import de.lorvenix.gba.component.ImageNavigationFragment
import de.lorvenix.gba.component.ListFragment
import de.lorvenix.gba.component.PushHistoryFragment
import de.lorvenix.gba.component.RecommendationFragment
import de.lorvenix.gba.component.TextFragment
import de.lorvenix.gba.component.bonusbooklet.BonusBookletFragment2
import de.lorvenix.gba.component.bonuscampaign.BonusCampaignFragment2
import de.lorvenix.gba.component.chat.ChatFragment
import de.lorvenix.gba.component.chat.InteractiveListFragment
import de.lorvenix.gba.component.coupons.CouponFragment
import de.lorvenix.gba.component.fileshare.FileShareFragment
import de.lorvenix.gba.component.gallery.GalleryFragment2
import de.lorvenix.gba.component.imageupload.MultiImageUploaderFragment
import de.lorvenix.gba.component.itemtracker.GoogleMapsBasedItemTrackerFragment
import de.lorvenix.gba.component.map.MapFragment2
import de.lorvenix.gba.component.settings.SinglePageHelpFragment
import de.lorvenix.gba.component.sportausweis.DSAMainFragment
import de.lorvenix.gba.component.twoshot.TwoShotImageFragment
import de.lorvenix.gba.component.wifi.WifiConnectFragment
import de.lorvenix.gba.component.wikitude.WikitudeARViewerPlaceHolder
import de.lorvenix.portal.dto.Beacon
import de.lorvenix.portal.dto.Beacons
import de.lorvenix.portal.dto.component.ComponentReference
import de.lorvenix.portal.dto.component.ComponentType

import io.paperdb.Paper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Uses the info drawable as a placeholder icon and falls back to the reference name when the title
 * is null, so a null title with name "News" gives the label "News". The fragment class comes from
 * matching ref.type; for a type not listed here, fragmentClazz keeps whatever NavigationItem set
 * in its constructor.
 */
fun MainActivity4.createNavigationItemFromComponentRef(ref: ComponentReference, pos: Int): NavigationItem {
    val placeholderIcon = this.getResources().getDrawable(R.drawable.info)
    val navItem =
        NavigationItem(componentRefMappings[ref.name], ref.name, placeholderIcon, ref.iconSet, ref.icon, if(ref.title==null) ref.name else ref.title!!, pos)
    navItem.state = ref.state
    if (ref.type == ComponentType.TextImage) {
        navItem.fragmentClazz = TextFragment::class.java
    } else if (ref.type == ComponentType.List) {
        navItem.fragmentClazz = ListFragment::class.java
    } else if (ref.type == ComponentType.Gallery) {
        navItem.fragmentClazz = GalleryFragment2::class.java
    } else if (ref.type == ComponentType.Map) {
        navItem.fragmentClazz = MapFragment2::class.java
    } else if (ref.type == ComponentType.Recommendation) {
        navItem.fragmentClazz = RecommendationFragment::class.java
    } else if (ref.type == ComponentType.Coupons) {
        navItem.fragmentClazz = CouponFragment::class.java
    } else if (ref.type == ComponentType.Help) {
        navItem.fragmentClazz = SinglePageHelpFragment::class.java
    } else if (ref.type == ComponentType.Booklet) {
        navItem.fragmentClazz = BonusBookletFragment2::class.java
    } else if (ref.type == ComponentType.ResourceUpload) {
        navItem.fragmentClazz = MultiImageUploaderFragment::class.java
    } else if (ref.type == ComponentType.PushHistory) {
        navItem.fragmentClazz = PushHistoryFragment::class.java
    } else if (ref.type == ComponentType.BonusCampaign) {
        navItem.fragmentClazz = BonusCampaignFragment2::class.java
    } else if (ref.type == ComponentType.ImageNavigation) {
        navItem.fragmentClazz = ImageNavigationFragment::class.java
    } else if (ref.type == ComponentType.InteractiveList) {
        navItem.fragmentClazz = InteractiveListFragment::class.java
    } else if (ref.type == ComponentType.Chat) {
        navItem.fragmentClazz = ChatFragment::class.java
    } else if (ref.type == ComponentType.ItemTracker) {
        navItem.fragmentClazz = GoogleMapsBasedItemTrackerFragment::class.java
    } else if (ref.type == ComponentType.TwoShotImageProvider) {
        navItem.fragmentClazz = TwoShotImageFragment::class.java
    } else if (ref.type == ComponentType.DSAWS_IDCard) {
        navItem.fragmentClazz = DSAMainFragment::class.java
    } else if (ref.type == ComponentType.Profile) {
        navItem.fragmentClazz = UserProfileFragment::class.java
    } else if (ref.type == ComponentType.Application) {
        navItem.fragmentClazz = ApplicationFrameFragment::class.java
    } else if (ref.type == ComponentType.FileShare) {
        navItem.fragmentClazz = FileShareFragment::class.java
    } else if (ref.type == ComponentType.BlueCode) {
        // Resolved by name at runtime with no catch, so if the class is absent,
        // ClassNotFoundException propagates out of this function.
        navItem.fragmentClazz =
            Class.forName("de.lorvenix.gba.component.bluecode.BlueCodeFragment")
    } else if (ref.type == ComponentType.Wikitude_AR) {
        // If the AR viewer class is not in the build, the placeholder fragment is used instead.
        try {
            navItem.fragmentClazz = Class.forName("de.lorvenix.gba.component.wikitude.WikitudeARViewerFragment")
         } catch (e: ClassNotFoundException) {
            navItem.fragmentClazz = WikitudeARViewerPlaceHolder::class.java
        }
    } else if (ref.type == ComponentType.WIFIConnect) {
        navItem.fragmentClazz = WifiConnectFragment::class.java
    } else if (ref.type == ComponentType.Custom) {
        // A custom component is expected as a class in the app package named after the reference,
        // e.g. package "app.pkg" and name "MyPage" give "app.pkg.MyPage". If that class is not
        // found, the error is only logged and fragmentClazz is left unchanged.
        val c = appContext.packageName + "." + ref.name
        try {
            navItem.fragmentClazz = Class.forName(c)
        } catch (e: ClassNotFoundException) {
            Log.e("MainActivity", "could not instanciate custom component '" + ref.name + "'")
        }

    }
    return navItem

}

fun MainActivity4.startBeaconMonitoring() {
    Tellavio.getTellavioAPI().loadBeacons(appContext.appId).enqueue(object : Callback<Array<Beacon>> {

        override fun onFailure(call: Call<Array<Beacon>>, t: Throwable) {
        }

        override fun onResponse(call: Call<Array<Beacon>>, response: Response<Array<Beacon>>) {
            // A response without a body ends here and leaves the stored configuration untouched.
            val listBeacon = response.body()?.asList() ?: return
            // Reads the stored configuration, or a fresh Beacons if none exists, then clears both
            // maps so that they hold only this response's beacons.
            val beaconsConfiguration = Paper.book("beacons").read("config", Beacons())
            beaconsConfiguration?.map?.clear()
            beaconsConfiguration?.extId2intIdMap?.clear()

            for (b: Beacon in listBeacon) {
                // The external id joins the uppercased UUID, the major and the minor with slashes,
                // e.g. "ab12", 1 and 7 give "AB12/1/7". A null UUID yields "null/1/7", and beacons
                // with the same external id overwrite earlier entries.
                val extId = "${b.uuid?.uppercase()}/${b.majorVersion}/${b.minorVersion}"
                beaconsConfiguration!!.extId2intIdMap.put(extId, b.id)
                beaconsConfiguration.map.put(b.id, b)
            }
            // The configuration is written even for an empty list, so an empty response clears the
            // cache, but subscribers are notified only when at least one beacon arrived.
            Paper.book("beacons").write("config", beaconsConfiguration!!)
            if (listBeacon.size > 0) {
                appContext.eventBus.post(beaconsConfiguration)
            }
        }

    })

}


/**
 * Any RuntimeException from the availability check is treated as missing Bluetooth LE support.
 * Both the Bluetooth-off dialog and the unsupported dialog lead to a false return.
 */
fun MainActivity4.verifyBluetooth(): Boolean {
    try {
        if (!appContext.beaconManager.checkAvailability()) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Bluetooth ist nicht eingeschaltet")
            builder.setIcon(R.drawable.outline_bluetooth_black_48)
            builder.setMessage("Bitte aktivieren Sie Bluetooth in den Einstellungen und Starten Sie die App neu, wenn Sie die iBeacon Funktionalität nutzen möchten.")
            builder.setPositiveButton(android.R.string.ok, null)
            builder.show()
        } else {
            return true
        }
    } catch (e: RuntimeException) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Bluetooth LE nich verfügbar")
        builder.setMessage("Dieses Gerät unterstützt keine Bluetooth LE Funktionen")
        builder.setPositiveButton(android.R.string.ok, null)
        builder.show()
    }
    return false
}
