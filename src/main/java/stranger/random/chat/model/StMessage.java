/*
 * Holds one message's text, set once by the constructor.
 */
package stranger.random.chat.model;

public class StMessage {

    private String message;

    public StMessage(String message) {
        this.message = message;
    }
}
