/*
 * Checks the profile screen under Robolectric against a local StubServer: what it shows for a user
 * in either cached list, when it closes, which menu entries it offers, and what each action does
 * to the cached lists, the messages table, the server's recorded state and the ad slots. Each test
 * first refills the cache and empties the server's blocked set.
 */
package stranger.random.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import chatserver.StubServer;
import stranger.random.chat.activity.FullscreenActivity;
import stranger.random.chat.activity.PublicProfileActivity;
import stranger.random.chat.database.DbHandlerInstance;
import stranger.random.chat.memory_cache.InMemoryCache;
import stranger.random.chat.model.StConversation;
import stranger.random.chat.model.ad.AdUnitDto;
import stranger.random.chat.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicProfileActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Constants.SERVER_URL = "http://127.0.0.1:" + StubServer.start(0).getAddress().getPort() + "/";
    }

    @Before
    public void setUp() {
        ProfileStart.fillCache();
        // With blocked empty the server doesn't know b1 as blocked, so unblocking b1 is refused
        // unless a test blocks it first.
        StubServer.blocked.clear();
    }

    private static String text(PublicProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so work the click posted
     * runs before the caller asserts.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFriendFromEitherList() {
        PublicProfileActivity activity = ProfileStart.open("f1");
        assertEquals("Anna female 27 Berlin Likes chess", text(activity, R.id.name) + " " + text(activity, R.id.gender)
                + " " + text(activity, R.id.age) + " " + text(activity, R.id.current_city) + " " + text(activity, R.id.about));
        activity = ProfileStart.open("f2");
        // f2's empty gender, age and city show as -, while its null about shows as nothing, hence
        // the trailing space in the expected text.
        assertEquals("- - - ", text(activity, R.id.gender) + " " + text(activity, R.id.age) + " "
                + text(activity, R.id.current_city) + " " + text(activity, R.id.about));
        // The profile view holds a drawable even for f2's empty photo URL.
        assertNotNull(((ImageView) activity.findViewById(R.id.profile)).getDrawable());
        assertEquals("Carl", text(ProfileStart.open("b1"), R.id.name));
    }

    @Test
    public void unknownUserClosesAtOnce() {
        assertTrue(ProfileStart.open("nobody").isFinishing());
    }

    @Test
    public void backCloses() {
        PublicProfileActivity activity = ProfileStart.open("f1");
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOffersBlockOrUnblockByFlag() {
        assertEquals("Block Friend", ProfileStart.showMenu(ProfileStart.open("f1")).getMenu().getItem(1).getTitle());
        assertEquals("Unblock Friend", ProfileStart.showMenu(ProfileStart.open("b1")).getMenu().getItem(1).getTitle());
    }

    @Test
    public void photoOpensFullscreenViewer() {
        PublicProfileActivity activity = ProfileStart.open("f1");
        activity.findViewById(R.id.profile).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file:///photos/f1.jpg", intent.getStringExtra("image_url"));
        // setup takes the viewer through create, start and resume; a non-null drawable shows its
        // image view was filled.
        FullscreenActivity viewer = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void blockThenUnblockMovesConversation() {
        // Kept to check that the same object, not a copy, moves between lists.
        StConversation anna = InMemoryCache.friendsConversationList.get(0);
        PublicProfileActivity activity = ProfileStart.open("f1");
        // Blocking needs no dialog press: the screen is finishing right after the pick.
        ProfileStart.pick(activity, "Block Friend");
        assertTrue(activity.isFinishing());
        assertTrue(InMemoryCache.blockedConversationList.contains(anna) && anna.getStUser().isBlocked());
        assertTrue(StubServer.blocked.contains("me:f1"));

        // f1 is now found in the blocked list, so the menu offers Unblock Friend.
        activity = ProfileStart.open("f1");
        ProfileStart.pick(activity, "Unblock Friend");
        assertTrue(activity.isFinishing());
        assertTrue(InMemoryCache.friendsConversationList.contains(anna) && !anna.getStUser().isBlocked());
        assertTrue(StubServer.blocked.isEmpty());
    }

    @Test
    public void refusedUnblockKeepsListsButCloses() {
        PublicProfileActivity activity = ProfileStart.open("b1");
        // b1 is blocked only in the cache; the server answers 400, so neither list changes size,
        // yet the screen still finishes.
        ProfileStart.pick(activity, "Unblock Friend");
        assertTrue(activity.isFinishing());
        assertEquals(1, InMemoryCache.blockedConversationList.size());
        assertEquals(2, InMemoryCache.friendsConversationList.size());
    }

    @Test
    public void reportSendsTextAndThanks() {
        // Report opens a dialog with a reportText field; the positive button sends what it holds.
        ProfileStart.pick(ProfileStart.open("f2"), "Report User");
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reportText)).setText("spam");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.reports.contains("me:f2:spam"));
        // The answer is a new latest dialog whose message thanks the user.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Thank you"));
    }

    @Test
    public void removeDeletesConversationAndCloses() {
        PublicProfileActivity activity = ProfileStart.open("f2");
        ProfileStart.pick(activity, "Remove Friend");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, InMemoryCache.friendsConversationList.size());
    }

    @Test
    public void clearChatEmptiesMemoryAndStoredMessagesOfThatUser() {
        SQLiteDatabase db = DbHandlerInstance.dbHandler.getWritableDatabase();
        // One row for f1 and one for f2, so clearing f1 can be shown not to touch f2's row.
        db.execSQL("INSERT INTO messages (user_id, message) VALUES (?, 'hi'), (?, 'hi')", new Object[]{"f1", "f2"});
        PublicProfileActivity activity = ProfileStart.open("f1");
        ProfileStart.pick(activity, "Clear Chat");
        // The negative button cancels: f1's in-memory message and both rows stay.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, InMemoryCache.friendsConversationList.get(0).getStMessageList().size());
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "messages"));

        ProfileStart.pick(activity, "Clear Chat");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(InMemoryCache.friendsConversationList.get(0).getStMessageList().isEmpty());
        // Only f1's rows go: 0 left for f1, and the total drops from 2 to 1.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "messages", "user_id = ?", new String[]{"f1"}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "messages"));
    }

    @Test
    public void adSlotsFollowTheAdUnits() {
        PublicProfileActivity activity = ProfileStart.open("f1");
        // With fillCache's empty unit lists neither banner slot gets a child view and the stored
        // interstitial count stays 0.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adViewTop)).getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adViewBottom)).getChildCount());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt(Constants.INTERSTITIAL_AD_COUNT_KEY, 0));

        // Top slot: an enabled AdMob unit. Bottom slot: a disabled AdMob unit and an enabled
        // Facebook unit. Plus a Facebook interstitial unit.
        InMemoryCache.adMobAdUnits.add(new AdUnitDto("friend_profile_top_banner", "admob-top", false));
        InMemoryCache.adMobAdUnits.add(new AdUnitDto("friend_profile_bottom_banner", "admob-bottom", true));
        InMemoryCache.fbAdUnits.add(new AdUnitDto("friend_profile_bottom_banner", "fb-bottom", false));
        InMemoryCache.fbAdUnits.add(new AdUnitDto("interstitial", "fb-interstitial", false));
        ProfileStart.open("f1");
        activity = ProfileStart.open("f1");
        ViewGroup top = activity.findViewById(R.id.adViewTop);
        ViewGroup bottom = activity.findViewById(R.id.adViewBottom);
        assertEquals(1, top.getChildCount());
        assertTrue(top.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, bottom.getChildCount());
        // With its AdMob unit disabled, the bottom slot holds the Facebook banner.
        assertTrue(bottom.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The count went from 0 to 2 over the two openings that had the interstitial unit.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt(Constants.INTERSTITIAL_AD_COUNT_KEY, 0));
    }
}
