// Stand-in for the Easemob chat SDK's group manager (com.hyphenate.chat.EMGroupManager): the groups of each
// account, in memory. Nothing in the app creates groups, so an account's group list stays empty.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private static final Map<String, Map<String, EMGroup>> GROUPS = new HashMap<String, Map<String, EMGroup>>();
    private final EMClient client;
    private Map<String, EMGroup> loaded = new HashMap<String, EMGroup>();

    EMGroupManager(EMClient client) { this.client = client; }

    /** Loads the logged-in account's groups; getGroup answers from them. */
    public void loadAllGroups() {
        String me = client.getCurrentUser();
        synchronized (GROUPS) {
            if (me != null && !GROUPS.containsKey(me)) GROUPS.put(me, new HashMap<String, EMGroup>());
            loaded = me == null ? new HashMap<String, EMGroup>() : GROUPS.get(me);
        }
    }

    public EMGroup getGroup(String groupId) { return loaded.get(groupId); }
}
