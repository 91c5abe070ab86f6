/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves: the signed-in account.
 */
package com.meizu.gamesdk.model.model;

public class MzAccountInfo {

    private final String uid;
    private final String name;

    public MzAccountInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
