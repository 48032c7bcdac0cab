package de.lorvenix.gba;

import android.app.Fragment;

public class GbaFragment extends Fragment {

    protected GbaApplication application;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        application = (GbaApplication) context.getApplicationContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        application.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        application.getEventBus().unregister(this);
        super.onStop();
    }
}
