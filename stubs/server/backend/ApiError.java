// Backend stand-in (for the app's own backend server): a failed command, answered as the app's Result.
package backend;

/**
 * Thrown by a command to answer {"result": {"status": status, "msg": msg}}.
 */
public class ApiError extends Exception {

    private static final long serialVersionUID = 1L;

    public final String status;

    public ApiError(String status, String msg) {
        super(msg);
        this.status = status;
    }

    /** A plain failure: status "1" and a message the app shows. */
    public static ApiError failed(String msg) {
        return new ApiError(Json.FAILED, msg);
    }

    /** No valid session cookie: status "-1", on which the app signs out. */
    public static ApiError notSignedIn() {
        return new ApiError(Json.NOT_SIGNED_IN, "登录已失效，请重新登录");
    }
}
