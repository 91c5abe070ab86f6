/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves: the account's real-name record.
 */
package com.meizu.gamesdk.model.model;

public class MzAuthInfo {

    private final int age;

    public MzAuthInfo(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return "MzAuthInfo{age=" + age + "}";
    }
}
