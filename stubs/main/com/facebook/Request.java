// Stand-in for the Facebook SDK 3 graph requests (a sign-in service, not rebuilt here). Requests
// answer later on the main thread from a small in-memory graph that a test or run fills: the user
// who logs in ("me") and that user's friends.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static Map<String, Object> s_me = null;
    private static final GraphObjectList<GraphObject> s_friends = new GraphObjectList<>();

    /** Sets the user who logs in, with no friends yet. */
    public static void setMe(String id, String name) {
        s_me = user(id, name);
        s_friends.clear();
    }

    /** The graph leaves "installed" out for a friend who has not installed the app. */
    public static void addFriend(String id, String name, boolean installed) {
        Map<String, Object> friend = user(id, name);
        if (installed) {
            friend.put("installed", true);
        }
        s_friends.add(new GraphObject(friend));
    }

    private static Map<String, Object> user(String id, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("name", name);
        return user;
    }

    private final Session m_session;
    private final String m_graphPath;
    private final Callback m_callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        m_session = session;
        m_graphPath = graphPath;
        m_callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response));
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> m_callback.onCompleted(execute()));
    }

    private Response execute() {
        if (m_session == null || !m_session.isOpened()) {
            return new Response(null, new FacebookRequestError("The session is not open"));
        }
        if (m_graphPath.equals("me") && s_me != null) {
            return new Response(new GraphObject(s_me), null);
        }
        if (m_graphPath.equals("me/friends")) {
            GraphObjectList<GraphObject> data = new GraphObjectList<>();
            data.addAll(s_friends);
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            return new Response(new GraphObject(result), null);
        }
        return new Response(null, new FacebookRequestError("Unknown graph path " + m_graphPath));
    }
}
