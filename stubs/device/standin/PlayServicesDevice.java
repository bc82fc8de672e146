// Stand-in for the phone's Google Play services and Play Store apps, for tests and the start
// command: it installs com.google.android.gms and com.android.vending on the Robolectric device the
// way a phone has them, so that the app's own availability check (SystemUtils.arePlayServicesAvailable) runs and passes. Not Google's
// code; the app's check is not changed.
package standin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

public final class PlayServicesDevice {

    private PlayServicesDevice() {
    }

    /** Installs Play services and the Play Store, signed with the certificate that the client library trusts. */
    public static void install(Context context) {
        install(context, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE);
        install(context, GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE);
    }

    private static void install(Context context, String packageName) {
        // Only package metadata is registered through Robolectric's package manager; no service
        // stands behind either package, so a client call that binds to Play services finds nothing
        // to bind to, unlike on a phone.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        info.setLongVersionCode(info.versionCode);
        info.signatures = new Signature[]{new Signature(trustedCertificate())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The first certificate of the client library's list of Play services' signing certificates. */
    private static byte[] trustedCertificate() {
        try {
            Field certificates = Class.forName("com.google.android.gms.common.zzi").getDeclaredField("zzaj");
            certificates.setAccessible(true);
            Object first = ((Object[]) certificates.get(null))[0];
            Method bytes = Class.forName("com.google.android.gms.common.zzd").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(first);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("play-services-basement changed", e);
        }
    }
}
