// Stands in for JPush's TagAliasCallback (cn.jpush.android.api, push service, not on a registry):
// told the outcome of setAliasAndTags (0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
  void gotResult(int code, String alias, Set<String> tags);
}
