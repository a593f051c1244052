// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves: answers a
// setTags/setAliasAndTags call (responseCode 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
