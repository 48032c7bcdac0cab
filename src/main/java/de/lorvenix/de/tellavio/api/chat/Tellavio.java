/*
 * Declares three Retrofit GET endpoints under api/apps/{appId} that return beacons, the project
 * specification and one device's info as Gson-converted DTOs. getTellavioAPI builds a new client
 * on every call and reads the server URL from GbaApplication.instance at that moment.
 */
package de.lorvenix.de.tellavio.api.chat;

import de.lorvenix.gba.GbaApplication;
import de.lorvenix.portal.dto.Beacon;
import de.lorvenix.portal.dto.DeviceInfo;
import de.lorvenix.portal.dto.ProjectSpecification;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class Tellavio {

    public interface TellavioAPI {
        @GET("api/apps/{appId}/beacons")
        Call<Beacon[]> loadBeacons(@Path("appId") String appId);

        @GET("api/apps/{appId}/specification")
        Call<ProjectSpecification> loadProjectSpecification(@Path("appId") String appId);

        @GET("api/apps/{appId}/devices/{deviceId}")
        Call<DeviceInfo> loadDeviceInfo(@Path("appId") String appId, @Path("deviceId") String deviceId);
    }

    /**
     * Retrofit rejects a base URL that does not end in "/", and the relative endpoint paths are
     * resolved beneath it.
     */
    public static TellavioAPI getTellavioAPI() {
        return new Retrofit.Builder()
                .baseUrl(GbaApplication.instance.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TellavioAPI.class);
    }
}
