// Stands in for JPush's JPushInterface (cn.jpush.android.api, push service, not on a registry): no
// push server here; it keeps what it is given in static fields and answers the callback with 0.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

  public static volatile boolean initialized;
  public static volatile boolean resumed;
  public static volatile String alias;
  public static volatile Set<String> tags;

  public static void init(Context context) {
    initialized = true;
  }

  public static void resumePush(Context context) {
    resumed = true;
  }

  public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
    final Set<String> kept = tags == null ? null : new HashSet<>(tags);
    JPushInterface.alias = alias;
    JPushInterface.tags = kept;
    if (callback != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override public void run() {
          callback.gotResult(0, alias, kept);
        }
      });
    }
  }
}
