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
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        application.getEventBus().unregister(this);
        super.onDestroy();
    }
}
