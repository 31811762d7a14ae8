/*
 * Pairs one user with a message list that starts empty; the getter hands out the live list, which
 * callers change in place.
 */
package stranger.random.chat.model;

import java.util.ArrayList;
import java.util.List;

public class StConversation {

    private StUser stUser;
    private List<StMessage> stMessageList = new ArrayList<>();

    public StConversation(StUser stUser) {
        this.stUser = stUser;
    }

    public StUser getStUser() {
        return stUser;
    }

    public List<StMessage> getStMessageList() {
        return stMessageList;
    }
}
