// Stand-in for the JPush SDK (not served by any registry): the answer to an alias/tags call; code 0 means it was set.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
