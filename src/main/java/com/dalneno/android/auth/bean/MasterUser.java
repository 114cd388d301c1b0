package com.dalneno.android.auth.bean;

/**
 * The user whose invite code this user was bound to (the "master").
 */
public class MasterUser extends BaseUser {

    /**
     * Phone number
     */
    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
