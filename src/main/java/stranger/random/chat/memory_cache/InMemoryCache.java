package stranger.random.chat.memory_cache;

import java.util.ArrayList;
import java.util.List;

import stranger.random.chat.model.StConversation;
import stranger.random.chat.model.StUser;
import stranger.random.chat.model.ad.AdUnitDto;

public class InMemoryCache {

    public static StUser myself;
    /**
     * NewUtil moves a conversation between these two lists and keeps its user's blocked flag in
     * step with the list.
     */
    public static List<StConversation> friendsConversationList = new ArrayList<>();
    public static List<StConversation> blockedConversationList = new ArrayList<>();
    // The ads response of the app's server: its AdMob units and its Facebook units.
    public static List<AdUnitDto> adMobAdUnits = new ArrayList<>();
    public static List<AdUnitDto> fbAdUnits = new ArrayList<>();
}
