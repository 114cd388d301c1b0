package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): a chat group with its owner, admins,
 * members, pending applications and announcement.
 */
public class EMGroup {
    private final String groupId;
    private final String owner;
    private final boolean membersOnly;
    private final List<String> adminList = new ArrayList<String>();
    private final Set<String> members = new LinkedHashSet<String>();
    private final Set<String> applicants = new LinkedHashSet<String>();
    private volatile String announcement = "";

    EMGroup(String groupId, String owner, boolean membersOnly) {
        this.groupId = groupId;
        this.owner = owner;
        this.membersOnly = membersOnly;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getAdminList() {
        return new ArrayList<String>(adminList);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    /**
     * Whether users join by application only.
     */
    public boolean isMembersOnly() {
        return membersOnly;
    }

    public String getAnnouncement() {
        return announcement;
    }

    void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    synchronized boolean isMember(String user) {
        return members.contains(user);
    }

    synchronized void addMember(String user) {
        members.add(user);
        applicants.remove(user);
    }

    synchronized void addApplicant(String user) {
        applicants.add(user);
    }
}
