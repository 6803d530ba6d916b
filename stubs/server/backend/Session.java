// Backend stand-in (for the app's own backend server): a signed-in session of an account.
package backend;

/**
 * One sign-in of an account on a device. The app sends "session_id" and "access_token" in its
 * Cookie header; the access token lasts expiresIn seconds from tokenTime and is renewed with the
 * refresh token. After a renewal the previous access token still works for a short grace time, so
 * requests already on their way do not fail.
 */
public class Session {

    public final String sessionId;
    public final String uid;
    public String accessToken;
    public String refreshToken;
    /** When the current access token was issued (ms). */
    public long tokenTime;
    /** Seconds the access token lasts. */
    public long expiresIn;
    String previousAccessToken;
    long previousValidUntil;

    Session(String sessionId, String uid) {
        this.sessionId = sessionId;
        this.uid = uid;
    }

    boolean accepts(String token, long now) {
        if (token == null) {
            return false;
        }
        if (token.equals(accessToken)) {
            return now - tokenTime < expiresIn * 1000L;
        }
        return token.equals(previousAccessToken) && now < previousValidUntil;
    }
}
