// Stand-in for the fused location provider of the phone's Google Play services app, for tests and
// the start command: the served FusedLocationProviderClient asks that app over a binder, which the
// Robolectric device lacks, so its lastLocation fails (API_UNAVAILABLE). This Robolectric shadow
// (registered in src/test/resources/robolectric.properties) answers the one member the app calls
// with the device's newest last known location, the one that the start command and tests set
// through Robolectric's LocationManager (TestDevice.locate). Not Google's code.
package standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    /** The newest fix of any of the device's providers, or null when none has one yet. */
    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // The task comes back already complete, null included; the real client's task completes
        // later, once Play services answers over its binder.
        return Tasks.forResult(newest);
    }
}
