/*
 * Driving code for the profile screen, shared by its own start run and by
 * PublicProfileActivityTest. fillCache seeds the static cache, open builds the activity with a
 * userId extra, showMenu clicks the menu button and returns the popup Robolectric recorded, and
 * pick fires that popup's listener for a matching title. open must follow fillCache, since the
 * screen reads the cache when created.
 */
package stranger.random.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stranger.random.chat.activity.PublicProfileActivity;
import stranger.random.chat.memory_cache.InMemoryCache;
import stranger.random.chat.model.StConversation;
import stranger.random.chat.model.StMessage;
import stranger.random.chat.model.StUser;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: fills the cache as the app's sign-in and friend list would, opens the profile of
 * -DuserId (f1, f2, or the blocked b1) and prints what the screen shows. With -Dentry it then picks
 * that menu entry, confirms its dialog and prints the cached lists.
 * Run: mvn -q test -Dtest=ProfileStart [-DuserId=b1] [-Dentry="Unblock Friend"]
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileStart {

    /**
     * Clears all four lists before adding, so every call leaves the same contents: two friends,
     * one blocked user and no ad units.
     */
    public static void fillCache() {
        InMemoryCache.myself = new StUser("me", "Me", "male", "30", "Oslo", "", "file:///photos/me.jpg", false);
        InMemoryCache.friendsConversationList.clear();
        InMemoryCache.blockedConversationList.clear();
        InMemoryCache.adMobAdUnits.clear();
        InMemoryCache.fbAdUnits.clear();
        InMemoryCache.friendsConversationList.add(new StConversation(new StUser("f1", "Anna", "female", "27",
                "Berlin", "Likes chess", "file:///photos/f1.jpg", false)));
        // f2's empty gender, age, city and photo URL and its null about test the screen's
        // blank-field display.
        InMemoryCache.friendsConversationList.add(new StConversation(new StUser("f2", "Bo", "", "", "", null,
                "", false)));
        InMemoryCache.blockedConversationList.add(new StConversation(new StUser("b1", "Carl", "male", "41",
                "Rome", "", "file:///photos/b1.jpg", true)));
        // Only f1 has a message, so a cleared chat shows one message before and none after.
        InMemoryCache.friendsConversationList.get(0).getStMessageList().add(new StMessage("hi"));
    }

    /**
     * Only create runs first; a screen that finished there, as for an unknown user id, is returned
     * as it is.
     */
    public static PublicProfileActivity open(String userId) {
        ActivityController<PublicProfileActivity> controller = Robolectric.buildActivity(
                PublicProfileActivity.class, new Intent().putExtra("userId", userId)).create();
        // On Android a finish() in onCreate skips onResume; Robolectric would go on to it.
        return controller.get().isFinishing() ? controller.get() : controller.start().resume().visible().get();
    }

    public static PopupMenu showMenu(PublicProfileActivity activity) {
        activity.findViewById(R.id.action_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Fires the listener for every item whose title equals entry exactly, case and spacing
     * included; with no match nothing happens.
     */
    public static void pick(PublicProfileActivity activity, String entry) {
        PopupMenu popupMenu = showMenu(activity);
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            MenuItem item = popupMenu.getMenu().getItem(i);
            if (entry.equals(item.getTitle().toString())) {
                shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    @Test
    public void start() {
        fillCache();
        // userId defaults to f1; SERVER_URL is left as is, so actions go to localhost port 8080,
        // and post returns false if nothing listens there.
        PublicProfileActivity activity = open(System.getProperty("userId", "f1"));
        if (activity.isFinishing()) {
            System.out.println("No such user: the screen closed.");
            return;
        }
        for (int id : new int[]{R.id.name, R.id.gender, R.id.age, R.id.current_city, R.id.about}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        PopupMenu popupMenu = showMenu(activity);
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            System.out.println("menu: " + popupMenu.getMenu().getItem(i).getTitle());
        }
        String entry = System.getProperty("entry");
        if (entry != null) {
            pick(activity, entry);
            // Null when the entry opened no dialog, so entries that act at once skip the press.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.performClick();
                // Idling the main looper runs work the click posted before anything is printed.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("pressed: " + button.getText());
                // A new latest dialog is the action's answer, such as the report's thank-you
                // message.
                if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                    System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
                }
            }
            // E.g. when a block of f1 is accepted: friends Bo (0 messages), blocked Carl (0
            // messages) Anna (1 messages), since moves append.
            System.out.println("friends: " + names(InMemoryCache.friendsConversationList));
            System.out.println("blocked: " + names(InMemoryCache.blockedConversationList));
            System.out.println("screen closed: " + activity.isFinishing());
        }
    }

    /**
     * Joins each nickname with its message count, ending in a space, e.g. Anna (1 messages) Bo (0
     * messages) for fillCache's friends.
     */
    private static String names(List<StConversation> conversations) {
        StringBuilder names = new StringBuilder();
        for (StConversation conversation : conversations) {
            names.append(conversation.getStUser().getNickName()).append(" (")
                    .append(conversation.getStMessageList().size()).append(" messages) ");
        }
        return names.toString();
    }
}
