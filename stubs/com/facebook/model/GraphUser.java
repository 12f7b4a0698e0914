// Stand-in for the Facebook SDK 3.x (com.facebook.model), which no registry here serves with its
// dependencies: the signed-in user, as a test gives it.
package com.facebook.model;

public class GraphUser {
    private final String id;

    public GraphUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GraphUser{" + id + "}";
    }
}
