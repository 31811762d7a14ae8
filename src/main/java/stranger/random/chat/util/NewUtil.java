/*
 * Keeps the cached friends and blocked conversation lists in step with a block, unblock or
 * removal. A move finds the conversation by user id in its source list, takes it out, sets its
 * user's blocked flag and appends the same object to the target list; deleting drops it from both
 * lists and clears that user's stored messages through the shared DbHandler.
 */
package stranger.random.chat.util;

import java.util.List;

import stranger.random.chat.database.DbHandlerInstance;
import stranger.random.chat.memory_cache.InMemoryCache;
import stranger.random.chat.model.StConversation;

public class NewUtil {

    public static void moveBlockedFriend(String userId) {
        moveConversation(userId, InMemoryCache.friendsConversationList, InMemoryCache.blockedConversationList, true);
    }

    public static void moveUnBlockedFriend(String userId) {
        moveConversation(userId, InMemoryCache.blockedConversationList, InMemoryCache.friendsConversationList, false);
    }

    public static void deleteConversation(String userId) {
        // A miss gives null, and removing null from a list without null entries changes nothing.
        InMemoryCache.friendsConversationList.remove(getConversation(InMemoryCache.friendsConversationList, userId));
        InMemoryCache.blockedConversationList.remove(getConversation(InMemoryCache.blockedConversationList, userId));
        DbHandlerInstance.dbHandler.deleteMessagesByUserId(userId);
    }

    private static void moveConversation(String userId, List<StConversation> from, List<StConversation> to, boolean blocked) {
        StConversation conversation = getConversation(from, userId);
        if (conversation != null) {
            from.remove(conversation);
            conversation.getStUser().setBlocked(blocked);
            to.add(conversation);
        }
    }

    private static StConversation getConversation(List<StConversation> conversations, String userId) {
        for (StConversation conversation : conversations) {
            if (conversation.getStUser().getUserId().equals(userId)) {
                return conversation;
            }
        }
        return null;
    }
}
