/*
 * Main screen that turns the cached project specification into navigation items, shows one
 * component fragment at a time in R.id.content and lists every item in the options menu.
 * navigationItems and componentRefs grow in step, so an item's pos indexes both lists, and menu
 * ids and fragment URLs depend on that. The static location callback and origin are shared with
 * GbaMainActivity.
 */
package de.lorvenix.gba.navigation;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;

import de.lorvenix.R;
import de.lorvenix.gba.GbaApplication;
import de.lorvenix.gba.component.GbaMainActivity;
import de.lorvenix.portal.dto.ProjectSpecification;
import de.lorvenix.portal.dto.component.ComponentReference;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity4 extends GbaMainActivity {

    /**
     * GbaMainActivity.onRequestPermissionsResult answers and clears this, passing
     * activeLocationOrigin along with it.
     */
    public static GeolocationPermissions.Callback activeLocationPermissionsCallback;
    public static String activeLocationOrigin;

    GbaApplication appContext;
    Map<String, String> componentRefMappings = new HashMap<>();
    final List<NavigationItem> navigationItems = new ArrayList<>();
    private final List<ComponentReference> componentRefs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        appContext = (GbaApplication) getApplication();
        ProjectSpecification spec = Paper.book("global").read("ProjectSpecification");
        if (spec != null) {
            for (ComponentReference ref : spec.getComponents()) {
                // pos is componentRefs.size() before the add below, so the third component gets
                // pos 2, which is its index in both lists.
                navigationItems.add(NavigationKt.createNavigationItemFromComponentRef(this, ref, componentRefs.size()));
                componentRefs.add(ref);
            }
        }
        NavigationItem start = navigationItems.isEmpty() ? null : navigationItems.get(0);
        String componentId = getIntent().getStringExtra("componentId");
        // There is no break, so with duplicate names the last match wins. A null componentId
        // matches nothing, and the first item stays the start.
        for (NavigationItem item : navigationItems) {
            if (item.getName().equals(componentId)) {
                start = item;
            }
        }
        if (start != null) {
            showNavigationItem(start);
        }
        if (NavigationKt.verifyBluetooth(this)) {
            NavigationKt.startBeaconMonitoring(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (NavigationItem item : navigationItems) {
            menu.add(Menu.NONE, item.getPos(), item.getPos(), item.getTitle()).setIcon(item.getPlaceholderIcon());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu item id is the pos set in onCreateOptionsMenu, and it is used directly as a
        // list index.
        showNavigationItem(navigationItems.get(menuItem.getItemId()));
        return true;
    }

    void showNavigationItem(NavigationItem item) {
        // A component without a fragment class is only logged, and the current fragment stays in
        // place.
        if (item.getFragmentClazz() == null) {
            Log.e("MainActivity", "no screen for component '" + item.getName() + "'");
            return;
        }
        try {
            // Reflective newInstance needs a public no-argument constructor; failures are logged
            // below and nothing changes.
            Fragment fragment = (Fragment) item.getFragmentClazz().newInstance();
            Bundle args = new Bundle();
            args.putString("name", item.getName());
            args.putString("url", componentRefs.get(item.getPos()).getUrl());
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
            setTitle(item.getTitle());
        } catch (ReflectiveOperationException e) {
            Log.e("MainActivity", "could not show component '" + item.getName() + "'", e);
        }
    }
}
