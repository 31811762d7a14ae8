/*
 * Holds the DbHandler that ChatApplication sets; it is null before that.
 */
package stranger.random.chat.database;

public class DbHandlerInstance {

    public static DbHandler dbHandler;
}
