/*
 * Shows a friend's profile, looked up by the "userId" intent extra in the in-memory friend and
 * blocked conversation lists, and offers clear chat, block or unblock, report and remove friend
 * through a popup menu. onCreate resolves the conversation, fills the views, sets up the banner
 * ads and wires the click listeners. The popup menu is rebuilt in onResume so that its block or
 * unblock entry follows the user's current blocked flag. Menu actions act on the boolean each
 * network helper returns and, on success, update the in-memory lists through NewUtil. setupAds
 * chooses between AdMob and Facebook banners for each slot and bumps an interstitial counter kept
 * in the default shared preferences.
 */
package stranger.random.chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import stranger.random.chat.R;
import stranger.random.chat.database.DbHandlerInstance;
import stranger.random.chat.memory_cache.InMemoryCache;
import stranger.random.chat.model.StConversation;
import stranger.random.chat.model.ad.AdUnitDto;
import stranger.random.chat.network.NewCustomOkHttp;
import stranger.random.chat.util.Constants;
import stranger.random.chat.util.MethodUtil;
import stranger.random.chat.util.NewUtil;
import stranger.random.chat.util.StringUtil;

public class PublicProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView ivBack;
    private ImageView ivProfile;
    private TextView tvName;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvCurrentCity;
    private TextView tvAbout;
    private ImageView ivActionMenu;
    /**
     * Conversation found for the "userId" extra; if none is found, or it has no user, the activity
     * finishes in onCreate, so every other method may assume this and its user are non-null.
     */
    private StConversation friendConversation;
    /**
     * Built once in onCreate and again in every onResume; the click listener on ivActionMenu
     * always shows whichever instance is current.
     */
    private PopupMenu popupMenu;
    private View adViewTop;
    private View adViewBottom;
    /**
     * Default shared preferences; setupAds keeps the interstitial counter under
     * Constants.INTERSTITIAL_AD_COUNT_KEY here.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Binds the views, then either finishes at once or populates the profile and attaches the ads
     * and listeners. Calling finish() inside onCreate makes Android skip onResume, so
     * createPopMenu there never runs with a null conversation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);

        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.back);
        ivProfile = findViewById(R.id.profile);
        tvName = findViewById(R.id.name);
        tvGender = findViewById(R.id.gender);
        tvAge = findViewById(R.id.age);
        tvCurrentCity = findViewById(R.id.current_city);
        tvAbout = findViewById(R.id.about);
        ivActionMenu = findViewById(R.id.action_menu);
        adViewTop = findViewById(R.id.adViewTop);
        adViewBottom = findViewById(R.id.adViewBottom);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        final String userId = getIntent().getStringExtra("userId");
        friendConversation = getFriendConversation(userId);

        // Every later step reads friendConversation.getStUser(), so the screen closes before any
        // of it runs when the lookup fails.
        if (friendConversation == null || friendConversation.getStUser() == null) {
            finish();
        } else {
            populateDataInUi();

            setupAds();

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imagePath = friendConversation.getStUser().getProfileImageUrl();
                    // A profile with an empty image URL opens nothing on tap.
                    if (imagePath.length() > 0) {
                        Intent intent = new Intent(v.getContext(), FullscreenActivity.class);
                        intent.putExtra("image_url", imagePath);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // Built here so the menu exists before the first tap, even though onResume rebuilds it
            // right after.
            this.popupMenu = createPopMenu();
            ivActionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Builds the action menu from the user's blocked flag at build time, so exactly one of "Block
     * Friend" or "Unblock Friend" appears. The listener dispatches on the item title text, so each
     * string passed to add() must match its equalsIgnoreCase check; renaming only one side makes
     * that item do nothing.
     */
    private PopupMenu createPopMenu() {
        PopupMenu popupMenu = new PopupMenu(this, ivActionMenu);
        popupMenu.getMenu().add("Clear Chat");
        if (friendConversation.getStUser().isBlocked()) {
            popupMenu.getMenu().add("Unblock Friend");
        } else {
            popupMenu.getMenu().add("Block Friend");
        }
        popupMenu.getMenu().add("Report User");
        popupMenu.getMenu().add("Remove Friend");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if ("Clear Chat".equalsIgnoreCase(String.valueOf(menuItem.getTitle()))) {
                    showAlertDialogForConfirmation(PublicProfileActivity.this, 0,
                            friendConversation.getStUser().getNickName());
                } else if ("Block Friend".equalsIgnoreCase(String.valueOf(menuItem.getTitle()))) {
                    // The local lists are moved only when the server call reports success, but the
                    // screen closes either way.
                    if (NewCustomOkHttp.blockUnblockFriend(InMemoryCache.myself.getUserId(), friendConversation.getStUser().getUserId(), true)) {
                        NewUtil.moveBlockedFriend(friendConversation.getStUser().getUserId());
                    }
                    finish();
                } else if ("Unblock Friend".equalsIgnoreCase(String.valueOf(menuItem.getTitle()))) {
                    if (NewCustomOkHttp.blockUnblockFriend(InMemoryCache.myself.getUserId(), friendConversation.getStUser().getUserId(), false)) {
                        NewUtil.moveUnBlockedFriend(friendConversation.getStUser().getUserId());
                    }
                    finish();
                } else if ("Report User".equalsIgnoreCase(String.valueOf(menuItem.getTitle()))) {
                    // The report dialog receives only the user id; the reporter's id is read from
                    // InMemoryCache.myself when the dialog is submitted.
                    alertDialogForReportTextInput(PublicProfileActivity.this, friendConversation.getStUser().getUserId());
                } else if ("Remove Friend".equalsIgnoreCase(String.valueOf(menuItem.getTitle()))) {
                    // Action code 1 selects the remove-friend text and behaviour in
                    // showAlertDialogForConfirmation; code 0 is clear chat.
                    showAlertDialogForConfirmation(PublicProfileActivity.this, 1, friendConversation.getStUser().getNickName());
                }
                return false;
            }
        });

        return popupMenu;
    }

    /**
     * Searches the friends list first, then the blocked list, and returns the first conversation
     * whose user id equals userId, or null if neither list has one. For example, an id present
     * only in blockedConversationList is returned by the second loop.
     */
    private StConversation getFriendConversation(String userId) {
        for (StConversation stConversation : InMemoryCache.friendsConversationList) {
            if (stConversation.getStUser().getUserId().equals(userId)) {
                return stConversation;
            }
        }

        for (StConversation stConversation : InMemoryCache.blockedConversationList) {
            if (stConversation.getStUser().getUserId().equals(userId)) {
                return stConversation;
            }
        }
        return null;
    }

    /**
     * Missing gender, age and city are shown as "-", while a missing about text leaves the field
     * empty.
     */
    private void populateDataInUi() {
        tvName.setText(friendConversation.getStUser().getNickName());
        tvGender.setText(StringUtil.isEmptyStr(friendConversation.getStUser().getGender()) ? "-" :
                friendConversation.getStUser().getGender());
        tvAge.setText(StringUtil.isEmptyStr(friendConversation.getStUser().getAge()) ? "-" :
                friendConversation.getStUser().getAge());
        tvCurrentCity.setText(StringUtil.isEmptyStr(friendConversation.getStUser().getLivesIn()) ? "-" :
                friendConversation.getStUser().getLivesIn());
        tvAbout.setText(StringUtil.isEmptyStr(friendConversation.getStUser().getAbout()) ? "" :
                friendConversation.getStUser().getAbout());

        // The image is loaded at a 500x500 size and center-cropped, with the default avatar shown
        // until it arrives, if it fails or if there is no image URL.
        String imageUrl = friendConversation.getStUser().getProfileImageUrl();
        Picasso.with(getApplicationContext()).load(StringUtil.isEmptyStr(imageUrl) ? null : imageUrl)
                .placeholder(R.drawable.default_profile).resize(500, 500).centerCrop().into(ivProfile);
    }

    /**
     * Builds a confirmation dialog whose text and positive action depend on the action code: 0
     * clears the chat, 1 removes the friend. Any other code keeps the generic "Are you sure"
     * message with an "Ok" button that does nothing.
     */
    private void showAlertDialogForConfirmation(Context context, final int action, final String friendName) {
        String msg = "Are you sure";
        String btnText = "Ok";

        if (action == 0) {
            msg = "Are you sure you want to clear your chat history with " + friendName + "?";
            btnText = "Clear Chat";
        } else if (action == 1) {
            // A null name is shown as "friend" here; the clear-chat message above inserts the name
            // unchanged.
            msg = "Are you sure you want to remove " + (friendName == null ? "friend" : friendName) + " from your friend list?";
            btnText = "Remove";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(msg);

        builder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (action == 0) {
                    // Removing the list from itself empties the in-memory message list; the
                    // database rows for this user are then deleted so both stores agree, and the
                    // screen stays open.
                    friendConversation.getStMessageList().removeAll(friendConversation.getStMessageList());
                    DbHandlerInstance.dbHandler.deleteMessagesByUserId(friendConversation.getStUser().getUserId());
                } else if (action == 1) {
                    // The local conversation is deleted only when the server confirms the removal,
                    // yet the screen closes in both cases.
                    if (NewCustomOkHttp.removeFriend(InMemoryCache.myself.getUserId(), friendConversation.getStUser().getUserId())) {
                        NewUtil.deleteConversation(friendConversation.getStUser().getUserId());
                    }
                    finish();
                }
            }
        });

        // Cancel only dismisses the dialog.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a dialog with a free-text field and a single "Report" button. The thank-you dialog
     * appears only when reportFriend returns true; on false nothing further is shown.
     */
    private void alertDialogForReportTextInput(final Context context, final String userId) {
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_report_input_text, null);
        final EditText editText = dialogView.findViewById(R.id.reportText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(dialogView);

        builder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null editor text is sent as an empty report string.
                String reportText = editText.getText() == null ? "" : editText.getText().toString();

                if (NewCustomOkHttp.reportFriend(InMemoryCache.myself.getUserId(), userId, reportText)) {
                    alertDialogReportConfirmation(context);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Acknowledgement shown after a successful report; its "Ok" button only dismisses it.
     */
    private void alertDialogReportConfirmation(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("Thank you for reporting. We will review your comment and take action " +
                "against this user.");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialogConditional = builder.create();
        dialogConditional.show();
    }

    /**
     * Rebuilds the menu each time the screen returns to the foreground, so the block or unblock
     * label reflects the user's blocked flag at that moment rather than at creation.
     */
    @Override
    protected void onResume() {
        this.popupMenu = createPopMenu();
        super.onResume();
    }

    /**
     * For each banner slot, an enabled AdMob unit is loaded directly. Otherwise an enabled
     * Facebook unit is loaded, and its error callback tries the AdMob unit only if that unit is
     * enabled and has a non-empty id. A slot with neither unit enabled stays empty. Both
     * containers are cast to RelativeLayout, so the layout must declare them with that type.
     */
    private void setupAds() {
        final AdUnitDto adMobAdTop = MethodUtil.getAdFromAdsResponse("friend_profile_top_banner");
        if (adMobAdTop == null || adMobAdTop.isDisabled()) {
            final AdUnitDto fanAdUnit = MethodUtil.getFbAdFromAdsResponse("friend_profile_top_banner");

            if (fanAdUnit != null && !fanAdUnit.isDisabled()) {
                // The Facebook view is added to the container before loadAd, so it occupies the
                // slot while loading.
                com.facebook.ads.AdView fanAdView = new com.facebook.ads.AdView(this, fanAdUnit.getId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                ((RelativeLayout) adViewTop).addView(fanAdView);
                fanAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The AdMob unit is loaded as a fallback only when it is not disabled.
                        if (adMobAdTop != null && !adMobAdTop.isDisabled() && StringUtil.isNotEmptyStr(adMobAdTop.getId())) {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PublicProfileActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                            adView.setAdUnitId(adMobAdTop.getId());
                            ((RelativeLayout) adViewTop).addView(adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fanAdView.loadAd();
            }
        } else {
            // Reached only when the AdMob unit exists and is not disabled.
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(adMobAdTop.getId());
            ((RelativeLayout) adViewTop).addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        //Bottom Ad
        final AdUnitDto adMobAdBottom = MethodUtil.getAdFromAdsResponse("friend_profile_bottom_banner");
        // Same ordering as the top slot: AdMob first, then Facebook, then AdMob again as a
        // fallback on a Facebook error when it is not disabled.
        if (adMobAdBottom == null || adMobAdBottom.isDisabled()) {
            final AdUnitDto fanAdUnit = MethodUtil.getFbAdFromAdsResponse("friend_profile_bottom_banner");

            if (fanAdUnit != null && !fanAdUnit.isDisabled()) {
                com.facebook.ads.AdView fanAdView = new com.facebook.ads.AdView(this, fanAdUnit.getId(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                ((RelativeLayout) adViewBottom).addView(fanAdView);
                fanAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (adMobAdBottom != null && !adMobAdBottom.isDisabled() && StringUtil.isNotEmptyStr(adMobAdBottom.getId())) {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PublicProfileActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                            adView.setAdUnitId(adMobAdBottom.getId());
                            ((RelativeLayout) adViewBottom).addView(adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fanAdView.loadAd();
            }
        } else {
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adView.setAdUnitId(adMobAdBottom.getId());
            ((RelativeLayout) adViewBottom).addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        //Interstitial Ad
        AdUnitDto adMobInterstitialAd = MethodUtil.getAdFromAdsResponse("interstitial");
        // The interstitial is not shown here; this screen only counts a visit when either network
        // has an enabled interstitial unit.
        AdUnitDto fanInterstitialAd = MethodUtil.getFbAdFromAdsResponse("interstitial");

        if ((adMobInterstitialAd != null && !adMobInterstitialAd.isDisabled()) ||
                (fanInterstitialAd != null && !fanInterstitialAd.isDisabled())) {
            // The counter starts at 0 when the key is absent and goes up by one for each creation
            // of this screen, e.g. a stored 2 becomes 3. commit() writes it synchronously, so the
            // new value is already stored when setupAds returns.
            int interstitialActionCount = sharedPreferences.getInt(Constants.INTERSTITIAL_AD_COUNT_KEY, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(Constants.INTERSTITIAL_AD_COUNT_KEY, ++interstitialActionCount);
            editor.commit();
        }
    }
}
