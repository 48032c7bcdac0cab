/*
 * Base fragment that caches the GbaApplication in onAttach and stays registered with its event bus
 * from onCreate until onDestroy.
 */
package de.lorvenix.gba;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class GbaFragment extends Fragment {

    protected GbaApplication application;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        application = (GbaApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set application, and the fragment lifecycle runs onAttach
        // before onCreate.
        application.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        application.getEventBus().unregister(this);
        super.onDestroy();
    }
}
