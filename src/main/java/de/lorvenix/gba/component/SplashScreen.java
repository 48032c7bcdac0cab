/*
 * Launch activity that can show an icon while it fetches the project specification for the app's
 * id. It caches the result with Paper in the "global" book under "ProjectSpecification", which is
 * the entry MainActivity4 reads. It then opens MainActivity4 whether the request succeeds, returns
 * an error or fails.
 */
package de.lorvenix.gba.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import de.lorvenix.de.tellavio.api.chat.Tellavio;
import de.lorvenix.gba.GbaApplication;
import de.lorvenix.gba.navigation.MainActivity4;
import de.lorvenix.portal.dto.ProjectSpecification;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String iconUrl = getIntent().getStringExtra("iconUrl");
        // Without an "iconUrl" extra no content view is set, and only the window background shows.
        if (iconUrl != null) {
            ImageView icon = new ImageView(this);
            setContentView(icon);
            Glide.with(this).load(iconUrl).into(icon);
        }
        GbaApplication app = (GbaApplication) getApplication();
        Tellavio.getTellavioAPI().loadProjectSpecification(app.getAppId()).enqueue(new Callback<ProjectSpecification>() {
            @Override
            public void onResponse(Call<ProjectSpecification> call, Response<ProjectSpecification> response) {
                // Retrofit gives a null body for non-2xx responses, so those leave any earlier
                // cached specification untouched.
                if (response.body() != null) {
                    Paper.book("global").write("ProjectSpecification", response.body());
                }
                openMainActivity();
            }

            @Override
            public void onFailure(Call<ProjectSpecification> call, Throwable t) {
                openMainActivity();
            }
        });
    }

    private void openMainActivity() {
        // Forwards "componentId" so MainActivity4 can start on that component, and finish removes
        // the splash from the back stack.
        startActivity(new Intent(this, MainActivity4.class).putExtra("componentId", getIntent().getStringExtra("componentId")));
        finish();
    }
}
