// Backend stand-in (for the app's own backend server): one command of the app's API.
package backend;

/**
 * Answers one value of the form field "command". The returned value (Map, List, String, Number,
 * Boolean or null) is written as JSON. Throwing an ApiError answers {"result": {status, msg}}.
 */
public interface Command {

    Object run(Request req) throws Exception;
}
