package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): the groups the client knows, in memory. The
 * app's server names the groups (recommended groups), so a group the client does not know yet is
 * learnt when the app asks for it by id: a public group with no owner known and no members.
 */
public class EMGroupManager {
    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * The group with this id, or null when the client does not know it.
     */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * The groups that the logged-in user is a member of.
     */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> joined = new ArrayList<EMGroup>();
        String user = client.getCurrentUser();
        for (EMGroup group : groups.values()) {
            if (user != null && group.isMember(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    /**
     * Loads the joined groups from the local store. They live in memory, so they are loaded
     * already.
     */
    public void loadAllGroups() {
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        client.checkLoggedIn();
        return getAllGroups();
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        client.checkLoggedIn();
        return learn(groupId);
    }

    /**
     * Joins a public group; a members-only group needs applyJoinToGroup (603).
     */
    public synchronized void joinGroup(String groupId) throws HyphenateException {
        String user = client.checkLoggedIn();
        EMGroup group = learn(groupId);
        if (group.isMember(user)) {
            throw new HyphenateException(601, "User is already in the group");
        }
        if (group.isMembersOnly()) {
            throw new HyphenateException(603, "The group takes members by application only");
        }
        group.addMember(user);
    }

    /**
     * Asks the group's owner to let the user in; the user becomes a member once the owner
     * accepts.
     */
    public synchronized void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        String user = client.checkLoggedIn();
        EMGroup group = learn(groupId);
        if (group.isMember(user)) {
            throw new HyphenateException(601, "User is already in the group");
        }
        group.addApplicant(user);
    }

    /**
     * Sets a group's announcement, asynchronously. Only its owner or an admin may (603).
     */
    public void asyncUpdateGroupAnnouncement(final String groupId, final String announcement,
            final EMCallBack callback) {
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                String user = client.getCurrentUser();
                EMGroup group = getGroup(groupId);
                if (user == null) {
                    callback.onError(201, "User is not logged in");
                } else if (group == null) {
                    callback.onError(605, "Group does not exist");
                } else if (!user.equals(group.getOwner()) && !group.getAdminList().contains(user)) {
                    callback.onError(603, "Only the owner or an admin may change the announcement");
                } else {
                    group.setAnnouncement(announcement);
                    callback.onSuccess();
                }
            }
        });
    }

    private EMGroup learn(String groupId) throws HyphenateException {
        if (TextUtils.isEmpty(groupId)) {
            throw new HyphenateException(600, "Invalid group id");
        }
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, "", false);
            groups.put(groupId, group);
        }
        return group;
    }
}
