// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves. There is no
// push service here: the intent actions and extras keep the SDK's names so a receiver can be
// registered for them and driven by a test's broadcast; the alias and tags given are kept (read
// them with aliasForTest()/tagsForTest()) and every setTags/setAliasAndTags call is answered with
// success on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static synchronized void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, alias, tags, callback);
    }

    public static synchronized void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                                    final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = Collections.unmodifiableSet(new HashSet<>(tags));
        final Set<String> kept = JPushInterface.tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    // The SDK counts resumes, pauses and kills for its statistics; there are none here.
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    /** Test only: the alias last set (null if none was). */
    public static synchronized String aliasForTest() {
        return alias;
    }

    /** Test only: the tags last set. */
    public static synchronized Set<String> tagsForTest() {
        return tags;
    }
}
