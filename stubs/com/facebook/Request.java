// Stand-in for the Facebook SDK 3.x (com.facebook), which no registry here serves with its
// dependencies. A "me" request stays pending after executeBatchAsync until a test answers it with
// completePendingMeRequests(user).
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request {
    private static final List<Request> pending = new ArrayList<>();

    private final GraphUserCallback callback;

    private Request(GraphUserCallback callback) {
        this.callback = callback;
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * The session is ignored here, unlike the SDK, which sends its token.
     */
    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(callback);
    }

    public static synchronized void executeBatchAsync(Request... requests) {
        pending.addAll(Arrays.asList(requests));
    }

    /** For tests: answers every pending "me" request with this user. */
    public static void completePendingMeRequests(GraphUser user) {
        List<Request> requests;
        synchronized (Request.class) {
            requests = new ArrayList<>(pending);
            pending.clear();
        }
        for (Request request : requests) {
            request.callback.onCompleted(user, new Response());
        }
    }
}
