// Stand-in for the Easemob chat SDK's group (com.hyphenate.chat.EMGroup).
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId, groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
}
