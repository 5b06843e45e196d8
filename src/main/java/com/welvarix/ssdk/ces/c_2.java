/*
 * Holds a process-wide singleton that gathers app and device details and passes them, as numbered
 * entries, to a_2.meta. The static factory a(Context, ...) creates the instance once, reports
 * fixed path and package values, keeps a per-install id in preferences and starts background work;
 * later calls return the same instance. The setters c, d and b report an identifier only when it
 * changes, a(String, ...) reports several at once and schedules tasks, and a(int, Object) answers
 * numbered queries. A config map set through a(Map) is shared statically and read by b() and query
 * 133, and the status of the last creation attempt is kept in k.
 */
package com.welvarix.ssdk.ces;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvarix.ssdk.A_2;
import com.welvarix.ssdk.B_2;
import com.welvarix.ssdk.C_2;
import com.welvarix.ssdk.E_2;
import com.welvarix.ssdk.G_2;
import com.welvarix.ssdk.J;
import com.welvarix.ssdk.K_2;
import com.welvarix.ssdk.L_2;
import com.welvarix.ssdk.Q_2;
import com.welvarix.ssdk.q_2;
import com.welvarix.ssdk.v_2;
import com.welvarix.ssdk.x_2;
import com.welvarix.ssdk.y_2;
import com.welvarix.ssdk.z_2;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class c_2 {
    /**
     * Singleton instance. It is volatile so that the unsynchronized first check in the factory
     * sees a fully published object.
     */
    private static volatile c_2 h;
    private String b;
    public Context a;
    private int c;
    private int d;
    /**
     * Config map set by a(Map). It is static, so it is shared by every instance, and it stays null
     * until set.
     */
    private static Map<String, Object> j;
    /**
     * Set once every value in a(Context) has been reported without an exception; it is static so
     * the report is not repeated.
     */
    private static boolean i;
    /**
     * Status of creation. It starts at 1, becomes 4 when no context can be found, takes the value
     * from J.a when that result is non-null, and becomes 0 after a successful start.
     */
    private static int k = 1;
    /**
     * Last identifiers passed on through b, d and c respectively, used to skip repeated reports of
     * the same value.
     */
    private String e = null;
    private String f = null;
    private String g = null;
    /**
     * Result of J.a from a creation attempt that stopped early; it is read through g().
     */
    private static J.a_2 l = null;

    private c_2(Context context, String appKey) {
        this.a = context;
        this.b = appKey;
    }

    /**
     * Uses double-checked locking, so only the first successful call uses its arguments. Later
     * calls return the existing instance even with a different appKey, appId, channel or mode. A
     * failed attempt returns null and leaves h unset, so the next call tries again.
     */
    public static c_2 a(Context context, String appKey, int appId, int channel, int mode) {
        if (h == null) {
            synchronized (c_2.class) {
                if (h == null) {
                    // With no context given, the current Application is fetched by reflection on
                    // ActivityThread; any failure there leaves context null.
                    if (context == null) {
                        Application application = null;
                        try {
                            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]).invoke(null, new Object[0]);
                        } catch (Throwable ignored) {
                        }
                        context = application != null ? application.getApplicationContext() : null;
                    }
                    if (context == null) {
                        k = 4;
                        return null;
                    }
                    E_2.a = appId;
                    // A non-null result from J.a stops creation: its field a becomes the status,
                    // and the object is kept for g().
                    J.a_2 load = J.a(context, "nms");
                    if (load != null) {
                        k = load.a;
                        l = load;
                        return null;
                    }
                    h = new c_2(context, appKey);
                    h.c = channel;
                    h.d = mode;
                    // Reports the fixed values before the install id, so those entries go out
                    // first.
                    h.a(context);
                    c_2 sdkCore = h;
                    String iid = "";
                    // The install id is read from preferences. If it is absent or empty, a random
                    // UUID is created and written with commit, which blocks until stored. With no
                    // preferences available, a new UUID is made on every start.
                    SharedPreferences preferences = K_2.a(context);
                    if (preferences != null) {
                        iid = preferences.getString("iid", "");
                    }
                    if (TextUtils.isEmpty(iid)) {
                        iid = UUID.randomUUID().toString();
                        SharedPreferences storedPreferences = K_2.a(context);
                        if (storedPreferences != null) {
                            storedPreferences.edit().putString("iid", iid).commit();
                        }
                    }
                    if (sdkCore != null && !TextUtils.isEmpty(iid)) {
                        a_2.meta(104, null, iid);
                    }
                    v_2.b(context);
                    // Status 0 is set before the background task is queued.
                    k = 0;
                    com.welvarix.ssdk.c_2.a(new Runnable() {
                        @Override
                        public void run() {
                            v_2.a(v_2.b());
                        }
                    });
                }
            }
        }
        return h;
    }

    /**
     * Returns the app key, or null before a successful start.
     */
    public static String c() {
        if (h != null) {
            return h.b;
        }
        return null;
    }

    /**
     * Returns the last first-id value stored by b(String) or a(String, ...), or null when there is
     * no instance.
     */
    public static String d() {
        if (h != null) {
            return h.e;
        }
        return null;
    }

    public static int e() {
        return k;
    }

    public static c_2 f() {
        return h;
    }

    public static J.a_2 g() {
        return l;
    }

    // reports which of the configured class names can be loaded
    public void b() {
        Object checkValue;
        Map<String, Object> config = j;
        if (config != null && (checkValue = config.get("check_clz")) != null && (checkValue instanceof String)) {
            String classList = (String) checkValue;
            // The config value is split on "//". For example, "a.B//c.D" where only a.B loads
            // reports "[a.B]" under 159, and nothing is reported when none load. Class.forName
            // with one argument also initializes each class it finds.
            String[] classNames = !TextUtils.isEmpty(classList) ? classList.split("//") : null;
            ArrayList found = new ArrayList();
            if (classNames != null && classNames.length > 0) {
                for (String className : classNames) {
                    try {
                        Class.forName(className);
                        found.add(className);
                    } catch (ClassNotFoundException ignored) {
                    }
                }
            }
            String foundText = !found.isEmpty() ? found.toString() : null;
            if (!TextUtils.isEmpty(foundText)) {
                a_2.meta(159, null, foundText);
            }
        }
    }

    /**
     * Each of the three setters is synchronized on the instance and ignores empty values and the
     * value already stored, so a repeated value is not reported again. c and d store the value
     * before calling Q_2.c, while b(String) calls Q_2.c first.
     */
    public synchronized void c(String value) {
        if (!TextUtils.isEmpty(value) && !value.equals(this.g)) {
            a_2.meta(111, null, value);
            this.g = value;
            Q_2.c();
        }
    }

    public synchronized void d(String value) {
        if (!TextUtils.isEmpty(value) && !value.equals(this.f)) {
            a_2.meta(112, null, value);
            this.f = value;
            Q_2.c();
        }
    }

    public synchronized void b(String value) {
        if (!TextUtils.isEmpty(value) && !value.equals(this.e)) {
            a_2.meta(103, null, value);
            Q_2.c();
            this.e = value;
        }
    }

    /**
     * Runs only while i is false. Each lookup has its own catch, so a failing one reports an empty
     * string instead of stopping the rest, and every value is trimmed first. An exception outside
     * those inner catches skips the remaining reports and leaves i false.
     */
    private void a(Context context) {
        if (context == null || i) {
            return;
        }
        try {
            a_2.meta(101, null, "1");
            a_2.meta(102, null, this.b);
            a_2.meta(114, null, this.c);
            a_2.meta(105, null, "" + com.welvarix.ssdk.c_2.a(context));
            StringBuilder builder = new StringBuilder();
            // value is reused for all five lookups. After the first, each catch resets it to null,
            // so a failed lookup cannot report the previous result.
            String value = null;
            try {
                value = context.getPackageName();
            } catch (Throwable ignored) {
            }
            builder.append(value != null ? value.trim() : "");
            a_2.meta(106, null, builder.toString());
            StringBuilder builder2 = new StringBuilder();
            try {
                value = context.getFilesDir().getAbsolutePath();
            } catch (Throwable ignored) {
                value = null;
            }
            builder2.append(value != null ? value.trim() : "");
            a_2.meta(107, null, builder2.toString());
            StringBuilder builder3 = new StringBuilder();
            try {
                value = context.getApplicationInfo().sourceDir;
            } catch (Throwable ignored) {
                value = null;
            }
            builder3.append(value != null ? value.trim() : "");
            a_2.meta(108, null, builder3.toString());
            StringBuilder builder4 = new StringBuilder();
            try {
                value = Environment.getExternalStorageDirectory().getAbsolutePath();
            } catch (Throwable ignored) {
                value = null;
            }
            builder4.append(value != null ? value.trim() : "");
            a_2.meta(109, null, builder4.toString());
            StringBuilder builder5 = new StringBuilder();
            try {
                value = Environment.getDataDirectory().getPath();
            } catch (Throwable ignored) {
                value = null;
            }
            builder5.append(value != null ? value.trim() : "");
            a_2.meta(110, null, builder5.toString());
            i = true;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stores the first and second ids directly, bypassing the change checks in b and d, and
     * reports all four values. thirdId is reported under 111 but not stored in g, so a later
     * c(thirdId) reports it again. Failures in the follow-up calls are swallowed.
     */
    public void a(String extraInfo, String firstId, String secondId, String thirdId) {
        this.e = firstId;
        this.f = secondId;
        a_2.meta(113, null, extraInfo);
        a_2.meta(112, null, secondId);
        a_2.meta(103, null, firstId);
        a_2.meta(111, null, thirdId);
        try {
            G_2.b();
            Q_2.a(this.a, this.b);
            a("CZL-L1st");
        } catch (Throwable ignored) {
        }
    }

    /**
     * The name "CZL-L1st" is posted with a 10000 ms delay, and any other name is posted with no
     * delay. If L_2 supplies no handler, the d_2 task is skipped, but the c_2$b task and v_2.a()
     * still run.
     */
    public void a(String name) {
        try {
            Handler handler = L_2.a().c();
            long delay = 0;
            if ("CZL-L1st".equals(name)) {
                delay = 10000;
            }
            if (handler != null) {
                handler.postDelayed(new d_2(this.a, name), delay);
            }
            com.welvarix.ssdk.c_2.a(new c_2$b(this));
            v_2.a();
        } catch (Throwable ignored) {
        }
    }

    // answers a numbered query with a device or app detail
    public Object a(int i, Object obj) {
        // The int parameter hides the static field i inside this method. Codes are tested one by
        // one, and any unmatched code returns null.
        if (i == 123) {
            return A_2.a(this.a);
        }
        // Returns the language of the first default locale on API 24 and above; on older versions
        // it uses Locale.getDefault().
        if (i == 121) {
            return (Build.VERSION.SDK_INT >= 24
                    ? com.bytedance.sdk.openadsdk.component.reward.a_2.n(LocaleList.getDefault()) : Locale.getDefault())
                    .getLanguage();
        }
        if (i == 122) {
            String displayName = null;
            try {
                // Returns the short, non-daylight name of the default time zone, trimmed, or "" if
                // it cannot be read.
                displayName = TimeZone.getDefault().getDisplayName(false, 0);
            } catch (Throwable ignored) {
            }
            if (displayName != null) {
                return displayName.trim();
            }
            return "";
        }
        if (i == 126) {
            return y_2.a(this.a);
        }
        if (i == 128) {
            return "";
        }
        if (i == 120) {
            return x_2.b();
        }
        if (i == 124) {
            return "[]";
        }
        if (i == 130) {
            return null;
        }
        // Returns two flag characters: wifi enabled, then SIM state 5 (SIM_STATE_READY). For
        // example, wifi off with the SIM ready gives "01", and with no TelephonyManager the second
        // character is "0".
        if (i == 145) {
            Context context = this.a;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            String wifiState;
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                wifiState = "1";
            } else {
                wifiState = "0";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                return wifiState.concat(telephonyManager.getSimState() == 5 ? "1" : "0");
            }
            return wifiState.concat("0");
        }
        if (i == 125) {
            return "";
        }
        if (i == 129) {
            return z_2.b(this.a);
        }
        // Reads the screen_brightness system setting. It gives "-1" when there is no context, when
        // the setting is missing or when reading fails.
        if (i == 141) {
            Context context = this.a;
            int brightness = -1;
            if (context != null) {
                try {
                    brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
                } catch (Throwable ignored) {
                }
            }
            return String.valueOf(brightness);
        }
        if (i == 131) {
            return Q_2.a();
        }
        // Delegates to a(String) with obj as the task name; obj must be a String, or the cast
        // throws.
        if (i == 132) {
            a((String) obj);
            return null;
        }
        if (i == 134) {
            return C_2.a(this.a).b();
        }
        if (i == 140) {
            return B_2.a(this.a).c();
        }
        if (i == 144) {
            return B_2.a(this.a).b();
        }
        // Serializes the config map to JSON, writing "" for null values. If j was never set, the
        // loop throws, the catch leaves str null, and "{}" is returned.
        if (i == 133) {
            String str = null;
            try {
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry<String, Object> entry : j.entrySet()) {
                    if (entry.getValue() == null) {
                        jSONObject.put(entry.getKey(), "");
                    }
                    else {
                        jSONObject.put(entry.getKey(), entry.getValue());
                    }
                }
                str = jSONObject.toString();
            } catch (Throwable ignored) {
            }
            if (str == null) {
                str = "{}";
            }
            return str.trim();
        }
        // Only codes 135 and 136 are inside this try; any failure there, such as a missing
        // signature, returns null.
        try {
            if (i == 135) {
                // Flag 64 is PackageManager.GET_SIGNATURES. The first signature is hashed with
                // SHA-1 and printed as uppercase hex pairs joined by colons. OR-ing with 256
                // forces three hex digits, so substring(1, 3) keeps a leading zero: byte 0x0A
                // becomes "10a" and then "0A", and byte -1 becomes "1ff" and then "FF". The final
                // colon is cut off.
                byte[] byteArray = this.a.getPackageManager().getPackageInfo(this.a.getPackageName(), 64).signatures[0].toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                if (messageDigest != null) {
                    byte[] digest = messageDigest.digest(byteArray);
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3).toUpperCase());
                        sb.append(":");
                    }
                    return sb.substring(0, sb.length() - 1);
                }
                return null;
            }
            if (i == 136) {
                return this.a.getPackageManager().getPackageInfo(this.a.getPackageName(), 64).signatures[0].toByteArray();
            }
        } catch (Throwable ignored) {
            return null;
        }
        // Reads the android_id secure setting, trimmed, or "" when it is unavailable.
        if (i == 201) {
            Context context = this.a;
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Throwable ignored) {
            }
            return androidId != null ? androidId.trim() : "";
        }
        if (i == 202) {
            return "";
        }
        // Reads a system property by reflection on SystemProperties.get, with obj as the key; any
        // failure returns null.
        if (i == 236) {
            String key = (String) obj;
            String property = null;
            try {
                property = (String) Class.forName("android.os.SystemProperties")
                        .getDeclaredMethod("get", String.class).invoke(null, key);
            } catch (Throwable ignored) {
            }
            return property;
        }
        if (i == 142) {
            Context context = this.a;
            String packageResourcePath = null;
            try {
                packageResourcePath = context.getPackageResourcePath();
            } catch (Throwable ignored) {
            }
            return packageResourcePath != null ? packageResourcePath.trim() : "";
        }
        if (i == 143) {
            return A_2.b(this.a);
        }
        // Any exception from q_2.b is caught and turned into null.
        if (i == 146) {
            try {
                return q_2.b();
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * A null map is ignored, so the previous config stays in place. Otherwise, the given map
     * object itself becomes the shared config.
     */
    public void a(Map<String, Object> map) {
        if (map != null) {
            j = map;
        }
    }

    /**
     * Queues the c_2$b task on its own, the same task that a(String) queues after posting d_2.
     */
    public void a() {
        com.welvarix.ssdk.c_2.a(new c_2$b(this));
    }
}
