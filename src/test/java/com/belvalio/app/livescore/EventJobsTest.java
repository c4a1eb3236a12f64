/*
 * Each end-to-end test starts or signs into the app under Robolectric, drives its views by clicks,
 * and runs the main looper through AppHost.runUntil until the screen reaches the expected state.
 * It then checks that state against what the backend replies when the same web methods are posted
 * directly. The helpers chain: login yields MainActivity, openAccount, openEvent and openHistory
 * wait for the content fragment, and child, shown and row find nested fragments, dialogs and
 * laid-out list rows. The signed-in User and the default time zone are JVM-wide, so signOut resets
 * both after every test. The last test feeds literal JSON to the reply converter without any
 * screen.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.StoreStandIn;
import com.belvalio.app.livescore.activities.InAppPurchaseActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.dialogs.ChatOptionDialog;
import com.belvalio.app.livescore.dialogs.CodeCardReceiveBonusDialog;
import com.belvalio.app.livescore.dialogs.JoinEventReceiveBonusDialog;
import com.belvalio.app.livescore.dialogs.ListCardReceivedBonusDialog;
import com.belvalio.app.livescore.dialogs.LoginDialog;
import com.belvalio.app.livescore.dialogs.NotificationLoginDialog;
import com.belvalio.app.livescore.dialogs.TypeCardReceiveBonusDialog;
import com.belvalio.app.livescore.fragments.content.ChatRoomFragment;
import com.belvalio.app.livescore.fragments.content.EventFragment;
import com.belvalio.app.livescore.fragments.content.event.HistoryFragment;
import com.belvalio.app.livescore.fragments.content.event.HonorsFragment;
import com.belvalio.app.livescore.fragments.content.event.RatingsFragment;
import com.belvalio.app.livescore.fragments.content.event.RulesEventFragment;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.models.BetHistoryEvent;
import com.belvalio.app.livescore.models.EventBonus;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.AdHelper;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.webservices.ConvertDataRelust;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs J35-J40 (jobs.md §5): blocking a chat user, the hidden event unlock, free and bought stars,
 * the event screens and claiming an event prize, each from the app's start against the backend
 * stand-in; then the gates and reply conversions these jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Password of every account newUser registers; login passes it again for those accounts.
     */
    private static final String PASS = "123456";
    /**
     * Mixed into newUser's names so two calls within the same millisecond still get different
     * numbers; only its last two digits are used.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Captured when the class loads, before j39 and j40 change the default zone, so signOut can
     * put it back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * startBackend returns at once when the server property is already set, so the backend starts
     * once per JVM however many classes call it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /** The user is one object for the whole JVM: leave nobody signed in for the next test, in the JVM's own zone. */
    @After
    public void signOut() {
        User.getInstance().logout();
        // j39 and j40 switch to UTC and to the Vietnam zone; without this, later tests would
        // format dates in their zone.
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void j35AdminBlocksAChatUser() throws Exception {
        // A fresh sender per run, so users blocked in earlier runs cannot match the row searched
        // below.
        String spammer = newUser();
        // Posts a chat message as that user straight to the backend, so it is in the list when the
        // admin opens the chat room; the remaining fields are sent as fixed literals.
        post("Add_List_Chat_New", "user", spammer, "msg", "buy+cheap", "avatar", "", "name", "Spammer " + spammer,
                "key", "k", "sHash", "m", "sMac", "m");
        // An admin account; for an ordinary user the block controls stay gone, as
        // earlyClosedVideoGivesNothingAndOthersCannotBlock checks.
        MainActivity main = login("0900000001", "admin123");
        ChatRoomFragment chat = openChatRoom(main);
        RecyclerView list = chat.getView().findViewById(R.id.fragment_chat_room_rcvContent);
        // rowWithText waits up to 10 s for the adapter to bind a row showing the sender's display
        // name.
        View row = rowWithText(list, "Spammer " + spammer);
        row.findViewById(R.id.row_recycler_view_chat_left_viewMain).performClick();
        // Found by its simple class name used as tag in the chat fragment's child manager.
        ChatOptionDialog dialog = shown(chat.getChildFragmentManager(), ChatOptionDialog.class);
        View block = dialog.getView().findViewById(R.id.view_dialog_chat_option_btBlock);
        assertEquals(View.VISIBLE, block.getVisibility());
        block.performClick();

        // Blocking goes through a web call, so the test polls the backend's chat list for up to 10
        // s until the sender's number is gone from it.
        assertTrue(AppHost.runUntil(10000, () -> !post("Get_List_Chat").contains(spammer)));
        // Once the user is blocked, the backend answers a new message from them with an empty
        // array.
        assertEquals("[]", post("Add_List_Chat_New", "user", spammer, "msg", "again", "avatar", "", "name", "S",
                "key", "k", "sHash", "m", "sMac", "m"));
        // The option dialog has closed itself after the block.
        assertFalse(dialog.isAdded());
    }

    /**
     * J36 cannot run: the layout keeps the tip row gone and ChatRoomFragment never shows it nor
     * sets a click listener on it (its onClick case for the tip is unreachable), so the three taps
     * that would open the join-event confirmation cannot happen.
     */
    @Test
    public void j36ThreeTapsOnTheChatTipJoinTheEvent() throws Exception {
        MainActivity main = AppHost.startMain();
        assertFalse(AppController.getInstance().isCountryVietNam());
        ChatRoomFragment chat = openChatRoom(main);
        View tip = chat.getView().findViewById(R.id.fragment_chat_room_vTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals("Chạm thêm 2 lần nữa để mở !", ShadowToast.getTextOfLatestToast());
        tip.performClick();
        tip.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.runUntil(500, () -> false);
        assertTrue(User.getInstance().isJoinEvent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void j37WatchedRewardedVideoGivesStars() throws Exception {
        // A fresh account, so the balance starts from a known registration state and no earlier
        // reward interferes.
        String user = newUser();
        MainActivity main = login(user, PASS);
        // openAccount waits for both the account fragment and its action bar.
        AccountInfoFragment account = openAccount(main);
        // a tap on Me while Me is showing keeps that screen
        assertSame(account, openAccount(main));
        // Both the backend balance and the app's cached star count are recorded, since the reward
        // must raise each by 200.
        long before = balance(user), local = User.getInstance().getCountStar();
        View actionbar = actionbar(main);

        // Gift opens a confirmation dialog; its OK leads to the gift dialog asserted below.
        actionbar.findViewById(R.id.fragment_actionbar_account_info_ibtGift).performClick();
        // latestDialogWith tells the two dialogs apart by a view id that the wanted one contains.
        Dialog confirm = latestDialogWith(R.id.view_dialog_watch_video_gift_star_btOK);
        confirm.findViewById(R.id.view_dialog_watch_video_gift_star_btOK).performClick();
        Dialog gift = latestDialogWith(R.id.view_dialog_gift_star_tvCountStar);
        // The backend has credited the 200 stars by the time the gift dialog shows.
        assertEquals(before + 200, balance(user));
        assertEquals("200 ☆", text(gift.findViewById(R.id.view_dialog_gift_star_tvCountStar)));
        assertEquals("You received 200 stars.", text(gift.findViewById(R.id.view_dialog_gift_star_tvMsg)));

        // After the gift dialog closes and a second of looper time runs, the local count and the
        // action bar carry the 200 extra stars.
        gift.findViewById(R.id.view_dialog_gift_star_btCancel).performClick();
        AppHost.runUntil(1000, () -> false);
        assertEquals(local + 200, User.getInstance().getCountStar());
        // startsWith, because the star text carries more after the formatted number.
        assertTrue(text(actionbar.findViewById(R.id.fragment_actionbar_account_info_tvStar))
                .startsWith(Formatter.getInstance().formatNumber(local + 200)));
        // the drawer's Chat on that screen turns it to the chat room
        main.findViewById(R.id.fragment_navigation_drawer_btChat).performClick();
        AppHost.runUntil(500, () -> false);
        // waitFor returns the same account fragment; its pager decides which page shows.
        ViewPager pages = waitFor(main, AccountInfoFragment.class).getView().findViewById(R.id.fragment_account_info_vpContent);
        // Page 3 of the account pager is the chat room, the same tab openChatRoom clicks.
        assertEquals(3, pages.getCurrentItem());
        // then the drawer's Account info, asking for no page, shows Information again
        main.findViewById(R.id.fragment_navigation_drawer_btInfo).performClick();
        AppHost.runUntil(500, () -> false);
        assertEquals(0, pages.getCurrentItem());
        // The drawer reuses the existing account fragment rather than replacing it.
        assertSame(account, waitFor(main, AccountInfoFragment.class));
    }

    @Test
    public void j38StarPacksAreListedAndAPurchaseEndsAtTheStore() throws Exception {
        String user = newUser();
        MainActivity main = login(user, PASS);
        openAccount(main);
        // Installed after login and before the shop opens, so the test holds the store object the
        // shop binds to and can mark packs paid on it.
        StoreStandIn store = AppHost.installStore();
        actionbar(main).findViewById(R.id.fragment_actionbar_account_info_ibtBuyStar).performClick();
        // follow builds the activity that the Buy star button started.
        InAppPurchaseActivity shop = AppHost.follow(main);
        RecyclerView grid = shop.findViewById(R.id.activity_in_app_billing_rcvContent);
        // The same pack list the shop shows, posted directly; the test reads six packs from it by
        // index.
        JSONArray packs = new JSONArray(post("wsFootBall_Get_GoiMuaSao", "LoaiOS", "2", "bLoaiTheCao", "0"));
        // Star count of the sixth pack, formatted as the rows show it.
        String lastStars = Formatter.getInstance().formatNumber(packs.getJSONObject(5).getInt("so_sao"));
        // Waits for six rows and for the last one to be laid out with its star count.
        assertTrue("packs not shown", AppHost.runUntil(20000, () -> grid.getAdapter().getItemCount() == 6
                && row(grid, 5) != null && text(row(grid, 5)).contains(lastStars)));
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            skus.add(packs.getJSONObject(i).getString("bundle_id"));
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        // Asks the store directly, API version 3, type inapp, for the six SKUs' details; the loop
        // below expects them back in query order.
        ArrayList<String> details = store.getSkuDetails(3, shop.getPackageName(), "inapp", query).getStringArrayList("DETAILS_LIST");
        for (int i = 0; i < 6; i++) {
            View pack = row(grid, i);
            // Each row's price must be the store's price for that SKU.
            assertEquals(new JSONObject(details.get(i)).getString("price"), text(pack.findViewById(R.id.row_recycler_view_billing_tvPrice)));
            assertTrue(text(pack.findViewById(R.id.row_recycler_view_billing_tvStar))
                    .startsWith(Formatter.getInstance().formatNumber(packs.getJSONObject(i).getInt("so_sao"))));
        }

        // A first buy with nothing marked paid: no purchase stays owned, no toast shows and the
        // balance does not move.
        long before = balance(user);
        buyAtStore(shop, row(grid, 0));
        assertTrue(owned(store, shop).isEmpty());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(before, balance(user));

        // Uncaught exceptions from any thread are collected during the paid flow so a crash fails
        // the assertion at the end instead of going unnoticed.
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crashes.add(e);
            e.printStackTrace();
        });
        // Marks the third pack paid, so the next buy screen for it returns a purchase.
        store.setPaid(skus.get(2));
        buyAtStore(shop, row(grid, 2));
        // The app consumes what it bought, which empties the store's owned list.
        assertTrue("paid pack not consumed", AppHost.runUntil(10000, () -> owned(store, shop).isEmpty()));
        // Expected action-bar figure: the balance before plus the third pack's so_sao; e.g. 500
        // before and a 1000-star pack give the formatted 1500.
        String after = Formatter.getInstance().formatNumber(before + packs.getJSONObject(2).getLong("so_sao"));
        TextView stars = actionbar(main).findViewById(R.id.fragment_actionbar_account_info_tvStar);
        // The trailing space keeps a longer number with the same leading digits from matching.
        assertTrue("not credited", AppHost.runUntil(10000, () -> text(stars).startsWith(after + " ")));
        // unpaid taps on another pack and on the bought one again change nothing
        buyAtStore(shop, row(grid, 1));
        buyAtStore(shop, row(grid, 2));
        // Two seconds of looper time let any late credit land before the balance is checked again.
        AppHost.runUntil(2000, () -> false);
        assertEquals(before + packs.getJSONObject(2).getLong("so_sao"), balance(user));
        assertTrue(text(stars).startsWith(after + " "));
        // The message lists any collected throwables.
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void j39EventScreensShowRatingsHonoursHistoryAndRules() throws Exception {
        // UTC, so the app's date formatting matches eventDates, which also formats in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String user = newUser();
        // One stake on an event match gives the user a ranking row with one bet and a history with
        // one line.
        eventStake(user);
        MainActivity main = login(user, PASS);
        EventFragment event = openEvent(main);
        // The first active event, whose name and dates the action bar must show.
        JSONObject current = new JSONArray(post("wsFootBall_SuKienActive")).getJSONObject(0);
        View bar = actionbar(main);
        assertEquals(current.getString("sTen"), text(bar.findViewById(R.id.fragment_actionbar_event_tvNameEvent)));
        assertTrue(text(bar.findViewById(R.id.fragment_actionbar_event_tvTimeEventHeader)).contains("From " + eventDates(main, current)));

        // list reads the child fragment's RecyclerView once that fragment's view exists.
        RecyclerView ratings = list(child(event, RatingsFragment.class), R.id.view_recycler_view_refresh_rcvContent);
        int ranked = new JSONObject(post("wsFootBall_BxhEvent")).getJSONArray("BXH").length();
        // One item more than the BXH array: row 0 is a header with the event's name and dates.
        assertTrue(AppHost.runUntil(10000, () -> ratings.getAdapter().getItemCount() == ranked + 1));
        assertTrue(text(row(ratings, 0)).contains(current.getString("sTen") + "(From " + eventDates(main, current) + ")"));
        // The user's row reflects the single stake placed by eventStake.
        assertTrue(text(rowWithText(ratings, user)).contains("Dự: 1 kèo"));

        // Tab 1 is honours, 2 history and 3 rules in the event pager.
        selectTab(event, 1);
        RecyclerView honours = list(child(event, HonorsFragment.class), R.id.view_recycler_view_refresh_rcvContent);
        // One honours row per week in the first page of this reply.
        JSONArray weeks = new JSONArray(post("wsFootBall_BVD_Event", "Page", "1"));
        assertTrue(AppHost.runUntil(10000, () -> honours.getAdapter().getItemCount() == weeks.length()));
        // users.json's stakes of two weeks ago: Thu Trang's one won stake heads that week.
        String past = text(rowWithText(honours, "Thu Trang"));
        // The second week of the reply is the one this row must name, with its dates as eventDates
        // formats them.
        assertTrue(past.contains(weeks.getJSONObject(1).getString("sTen")) && past.contains("Dự: 1 kèo"));
        assertTrue(past, past.contains("(From " + eventDates(main, weeks.getJSONObject(1)) + ")"));

        selectTab(event, 2);
        HistoryFragment historyTab = child(event, HistoryFragment.class);
        View history = historyTab.getView();
        // The history tab counts the user's stakes; the one from eventStake makes it 1.
        assertTrue(AppHost.runUntil(10000, () -> "1".equals(text(history.findViewById(R.id.fragment_event_history_tvNumberBet)))));
        assertEquals(View.VISIBLE, history.findViewById(R.id.fragment_event_history_vContent).getVisibility());
        // The bet list inside the history tab, checked apart from the count.
        RecyclerView bets = history.findViewById(R.id.fragment_account_info_best_history_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> bets.getAdapter().getItemCount() == 1));
        // No prize won yet: the receive button only offers the event.
        history.findViewById(R.id.fragment_event_history_ibtReceive).performClick();
        // Cancel closes the dialog so the later clicks reach the event screen.
        shown(historyTab.getChildFragmentManager(), JoinEventReceiveBonusDialog.class).getView()
                .findViewById(R.id.fragment_dialog_receive_bonus_join_event_btCancel).performClick();

        // The action bar's rules tab is its last, as in the pager; a running event has no start countdown there.
        bar.findViewById(R.id.fragment_actionbar_event_imvTab1).performClick();
        ViewPager pager = event.getView().findViewById(R.id.activity_event_vpContent);
        // Index 3 is the pager's last page.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(bar.findViewById(R.id.fragment_actionbar_event_imvTab1).isSelected());
        RulesEventFragment rules = child(event, RulesEventFragment.class);
        // The rules fragment must be resumed before its views are read.
        assertTrue(AppHost.runUntil(5000, rules::isResumed));
        // An empty container here is how the missing countdown shows.
        assertNull(rules.getFragmentManager().findFragmentById(R.id.fragment_dialog_rules_flContent));
        ImageView image = rules.getView().findViewById(R.id.fragment_dialog_rules_imvContent);
        // The image loads asynchronously, so the test polls up to 10 s for a drawable.
        assertTrue("rules image", AppHost.runUntil(10000, () -> image.getDrawable() != null));
    }

    @Test
    public void j40ClaimEventPrizeCardsAndTheirCodes() throws Exception {
        // A phone in Vietnam's zone shows the event's own dates and time left, as everywhere.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        // users.json: only this account played last week, so its prize cards wait for a card type.
        String user = "0933333333";
        // Signs in with the fixed account that users.json gives last week's stakes.
        MainActivity main = login(user, PASS);
        // openHistory opens the event screen and then its tab 2.
        HistoryFragment history = openHistory(main);
        // The event the dates and countdowns are checked against.
        JSONObject current = new JSONArray(post("wsFootBall_SuKienActive")).getJSONObject(0);
        assertTrue(text(actionbar(main).findViewById(R.id.fragment_actionbar_event_tvTimeEventHeader)).contains("From " + eventDates(main, current)));
        // The event action bar's countdown should show about the hours until the event ends.
        assertHoursLeft(current, actionbar(main).findViewById(R.id.fragment_actionbar_event_tvTime));
        View receive = history.getView().findViewById(R.id.fragment_event_history_ibtReceive);
        // With prize cards waiting for a card type, receive opens the type dialog; with nothing
        // won it shows JoinEventReceiveBonusDialog, as j39 checks.
        receive.performClick();
        TypeCardReceiveBonusDialog type = shown(history.getChildFragmentManager(), TypeCardReceiveBonusDialog.class);
        // Posted directly to learn how many cards the week holds; the dialog text must name that
        // count between spaces.
        JSONArray prizes = new JSONArray(post("wsFootBall_NhanThuong_Event", "UserName", user));
        JSONArray cards = prizes.getJSONObject(0).getJSONArray("TheCao");
        assertTrue(text(type.getView().findViewById(R.id.fragment_dialog_receive_bonus_tvReceive)).contains(" " + cards.length() + " "));
        // Chooses Viettel and confirms.
        type.getView().findViewById(R.id.fragment_dialog_type_card_receive_bonus_ibtViettel).performClick();
        type.getView().findViewById(R.id.fragment_dialog_type_card_receive_bonus_btOk).performClick();
        // Waits for the type dialog to close after the choice is sent.
        assertTrue(AppHost.runUntil(10000, () -> !type.isAdded()));
        assertEquals("Card type sent", ShadowToast.getTextOfLatestToast());

        // A second tap, with the card type now chosen, opens the list of received cards instead.
        receive.performClick();
        ListCardReceivedBonusDialog received = shown(history.getChildFragmentManager(), ListCardReceivedBonusDialog.class);
        RecyclerView rows = received.getView().findViewById(R.id.view_recycler_view_refresh_rcvContent);
        // Also waits for the first row to be laid out, not only counted.
        assertTrue(AppHost.runUntil(10000, () -> rows.getAdapter().getItemCount() == cards.length() && row(rows, 0) != null));
        // Fetched again after the choice, so card carries the PIN, serial and value the rows show.
        JSONObject week = new JSONArray(post("wsFootBall_NhanThuong_Event", "UserName", user)).getJSONObject(0);
        JSONObject card = week.getJSONArray("TheCao").getJSONObject(0);
        View first = row(rows, 0);
        // A row names the card type and its value in thousands, e.g. iGiaTri 50 shows as Viettel
        // 50K.
        assertEquals("Viettel " + card.getInt("iGiaTri") + "K", text(first.findViewById(R.id.row_recycler_view_card_received_tvTypeCard)));
        assertTrue(text(first.findViewById(R.id.row_recycler_view_card_received_tvPIN)).endsWith(card.getString("sMaThe")));
        assertTrue(text(first.findViewById(R.id.row_recycler_view_card_received_tvSerial)).endsWith(card.getString("sSeri")));
        // The row's time is the week's date range.
        assertEquals(eventDates(main, week), text(first.findViewById(R.id.row_recycler_view_card_received_tvTime)));

        // The next start asks the socket for prizes; the chosen cards come back with their codes.
        MainActivity next = AppHost.startMain();
        // The codes dialog belongs to MainActivity's own fragment manager, not to a child one.
        CodeCardReceiveBonusDialog codes = shown(next.getSupportFragmentManager(), CodeCardReceiveBonusDialog.class);
        ViewGroup items = codes.getView().findViewById(R.id.fragment_dialog_receive_bonus_code_card_llContent);
        // One item view per card.
        assertTrue(AppHost.runUntil(10000, () -> items.getChildCount() == cards.length()));
        // These labels put a dash between type and value, unlike the list rows.
        assertEquals("Viettel - " + card.getInt("iGiaTri") + "K", text(items.getChildAt(0).findViewById(R.id.view_bonus_code_card_tvValue)));
        assertEquals("Ma the: " + card.getString("sMaThe"), text(items.getChildAt(0).findViewById(R.id.view_bonus_code_card_tvCode)));
        // Phone cards have PINs and serials longer than an int holds (the stand-in's have 13 and 11 digits); they show in full.
        assertEquals("Serial: " + card.getString("sSeri"), text(items.getChildAt(0).findViewById(R.id.view_bonus_code_card_tvSerial)));
        // Dismissed so openAccount's clicks reach the main screen.
        codes.dismiss();
        openAccount(next);
        // The account screen's countdown counts down to the same event end.
        assertHoursLeft(current, actionbar(next).findViewById(R.id.fragment_actionbar_account_info_tvTime));
    }

    /** Guests: the gift and shop buttons and the event history stop at the sign-in prompt. */
    @Test
    public void guestIsStoppedBeforeGiftShopAndEventHistory() throws Exception {
        // Starts from the launcher without signing in.
        MainActivity main = AppHost.startMain();
        openAccount(main);
        View bar = actionbar(main);
        // Logs out through the UI if a session survived, since User is one object for the JVM.
        if (User.getInstance().isDangNhap()) {
            bar.findViewById(R.id.fragment_actionbar_account_info_ibtLogout).performClick();
        }
        // Gift opens the sign-in prompt inside the account fragment, found in the content
        // container.
        bar.findViewById(R.id.fragment_actionbar_account_info_ibtGift).performClick();
        Fragment account = AppHost.fragmentIn(main, R.id.activity_main_flContent);
        shown(account.getChildFragmentManager(), NotificationLoginDialog.class);
        bar.findViewById(R.id.fragment_actionbar_account_info_ibtBuyStar).performClick();
        // Buy star only toasts: no shop activity is started.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The action bar's event entry opens the event screen.
        bar.findViewById(R.id.fragment_actionbar_account_info_vEvent).performClick();
        // waitFor returns the EventFragment once its view exists.
        EventFragment event = waitFor(main, EventFragment.class);
        selectTab(event, 2);
        View history = child(event, HistoryFragment.class).getView();
        // The history tab hides its content and shows the sign-in notice instead.
        assertEquals(View.GONE, history.findViewById(R.id.fragment_event_history_vContent).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.fragment_event_history_vNotification).getVisibility());
    }

    /** Signed in: a video closed before its reward gives nothing, and only admins get the block section. */
    @Test
    public void earlyClosedVideoGivesNothingAndOthersCannotBlock() throws Exception {
        // Two fresh accounts: one to sign in, one whose chat message gives a row to tap.
        String user = newUser(), other = newUser();
        post("Add_List_Chat_New", "user", other, "msg", "hi", "avatar", "", "name", "Other " + other,
                "key", "k", "sHash", "m", "sMac", "m");
        MainActivity main = login(user, PASS);
        openAccount(main);
        long before = balance(user);
        // Closes the video with no reward callback before it; the app answers with a toast.
        AdHelper.getInstance().onRewardedVideoAdClosed();
        assertEquals("You did not watch the whole video", ShadowToast.getTextOfLatestToast());
        // One second of looper time before the balance check, so a late credit would show.
        AppHost.runUntil(1000, () -> false);
        assertEquals(before, balance(user));

        ChatRoomFragment chat = openChatRoom(main);
        RecyclerView list = chat.getView().findViewById(R.id.fragment_chat_room_rcvContent);
        rowWithText(list, "Other " + other).findViewById(R.id.row_recycler_view_chat_left_viewMain).performClick();
        ChatOptionDialog dialog = shown(chat.getChildFragmentManager(), ChatOptionDialog.class);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.view_dialog_chat_option_btBlock).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.view_dialog_chat_option_edtContentBlock).getVisibility());
    }

    /** Replies of the event methods: what decides the prize dialog, the ranking rows and the history lines. */
    @Test
    public void eventRepliesConvertAsTheScreensExpect() throws Exception {
        // An empty prize array converts to null, not to an empty list.
        assertNull(ConvertDataRelust.convertData("[]", MethodRequest.wsFootBall_NhanThuong_Event));
        // Two events: the first with three cards, two of them with iLoaiThe 0; the second with
        // none.
        List<EventBonus> bonus = (List<EventBonus>) ConvertDataRelust.convertData("[{\"iID_SuKien\":7,\"TheCao\":["
                + "{\"iLoaiThe\":0},{\"iLoaiThe\":2,\"sMaThe\":\"11\",\"iGiaTri\":50,\"sSeri\":\"22\"},{\"iLoaiThe\":0}]},"
                + "{\"iID_SuKien\":8,\"TheCao\":[]}]", MethodRequest.wsFootBall_NhanThuong_Event);
        // Cards with iLoaiThe 0 count as not yet received: 2 of the first event's 3.
        assertEquals(2, bonus.get(0).getCountCardNotYetReceive());
        // iLoaiThe 2 names the card Viettel.
        assertEquals("Viettel", bonus.get(0).getListCard().get(1).getNameCard());
        assertEquals(0, bonus.get(1).getCountCardNotYetReceive());
        // An empty TheCao array gives a null list rather than an empty one.
        assertNull(bonus.get(1).getListCard());

        // Two ranked players; the second, listed second, gets rank 2.
        List<?> ranking = (List<?>) ConvertDataRelust.convertData("{\"Event\":[],\"BXH\":["
                + "{\"iID_MaUser\":\"0901\",\"sHoTen\":\"A\",\"TongKeo\":3,\"iDiem\":2},"
                + "{\"iID_MaUser\":\"100000000000123\",\"sHoTen\":\"B\",\"TongKeo\":1,\"iDiem\":-1}]}", MethodRequest.wsFootBall_BxhEvent);
        assertEquals(2, ranking.size());
        com.belvalio.app.livescore.models.Player second = (com.belvalio.app.livescore.models.Player) ranking.get(1);
        assertEquals(2, second.getRank());
        // A long numeric iID_MaUser gets a Facebook Graph avatar address built from that id.
        assertTrue(second.getAvatar().contains("graph.facebook.com/100000000000123"));
        // An empty BXH array gives null.
        assertNull(ConvertDataRelust.convertData("{\"Event\":[],\"BXH\":[]}", MethodRequest.wsFootBall_BxhEvent));

        // TongDiem supplies the totals; LichSu holds three rows that differ only in iDiem: 0, 2
        // and -1.
        BetHistoryEvent history = (BetHistoryEvent) ConvertDataRelust.convertData("{\"TongDiem\":[{\"iTongKeo\":3,\"iTongDiem\":1}],"
                + "\"LichSu\":[" + historyRow(0) + "," + historyRow(2) + "," + historyRow(-1) + "]}", MethodRequest.wsFootBall_LichSuBet_Event);
        // Totals come from the TongDiem row: 3 bets, 1 point.
        assertEquals(3, history.getTotalBet());
        assertEquals(1, history.getTotalScores());
        // With iDiem 0 the result reads Pending; other points show with their sign, e.g. +2 and
        // -1.
        assertTrue(history.getListBetMatch().get(0).getKetQua().contains("Pending"));
        assertTrue(history.getListBetMatch().get(1).getKetQua().contains("+2 "));
        assertTrue(history.getListBetMatch().get(2).getKetQua().contains("-1 "));
        // Both arrays empty give null, while a totals row with an empty history gives an object
        // whose bet list is null.
        assertNull(ConvertDataRelust.convertData("{\"TongDiem\":[],\"LichSu\":[]}", MethodRequest.wsFootBall_LichSuBet_Event));
        assertNull(((BetHistoryEvent) ConvertDataRelust.convertData("{\"TongDiem\":[{\"iTongKeo\":0,\"iTongDiem\":0}],\"LichSu\":[]}",
                MethodRequest.wsFootBall_LichSuBet_Event)).getListBetMatch());
    }

    // ----------------------------------------------------------------------------------- helpers

    /** "start to end" in the week's own dates: its Vietnam wall-clock seconds read as UTC. */
    private static String eventDates(android.content.Context context, JSONObject week) throws Exception {
        java.text.DateFormat date = DateFormat.getDateFormat(context);
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The reply's seconds are multiplied by 1000 for the millisecond time DateFormat takes.
        return date.format(week.getLong("ThoiGianBatDau") * 1000) + " to " + date.format(week.getLong("ThoiGianKetThuc") * 1000);
    }

    /** A countdown "hh:mm:ss" shows the hours until the event's end (Vietnam wall-clock seconds, UTC+7). */
    private static void assertHoursLeft(JSONObject event, View countdown) throws Exception {
        // 25200 s is 7 h × 3600, turning the Vietnam wall-clock end into real UTC seconds; the gap
        // to now in ms divided by 3,600,000 gives whole hours, e.g. 10.5 h left gives 10.
        long hours = ((event.getLong("ThoiGianKetThuc") - 25200) * 1000 - System.currentTimeMillis()) / 3600000;
        // Waits up to 3 s for the countdown to show a colon before parsing its first field.
        assertTrue("countdown", AppHost.runUntil(3000, () -> text(countdown).contains(":")));
        // A one-hour tolerance absorbs truncation and the time passing between the two readings.
        assertTrue(text(countdown), Math.abs(Long.parseLong(text(countdown).split(":")[0]) - hours) <= 1);
    }

    /**
     * A history row whose fields are fixed except iDiem; both scores are -1.
     */
    private static String historyRow(int points) {
        return "{\"sNgayDat\":\"10:00 01/01/2024\",\"sTenTran\":\"A - B\",\"sThangThua\":\"C\",\"iTySoDoiNha\":-1,"
                + "\"iTySoDoiKhach\":-1,\"iTySoDoiNha_Bet\":0,\"iTySoDoiKhach_Bet\":0,\"sKeo\":\"\",\"iKeo\":0,\"sDoiDuDoan\":\"A\","
                + "\"iSoSao\":100,\"iSoSaoNhan\":0,\"iLoaiBet\":1,\"iBetSelect\":1,\"iTyLeTien\":1.9,\"iC0\":0,\"iDiem\":" + points + "}";
    }

    /** Starts the app and signs in from the splash's login dialog; returns the MainActivity it opens. */
    private static MainActivity login(String name, String password) throws Exception {
        SplashActivity splash = AppHost.launch();
        // Services the splash started run first, so their work is done before the login dialog is
        // used.
        AppHost.runStartedServices();
        // The splash's login button opens LoginDialog in the splash's own fragment manager.
        splash.findViewById(R.id.activity_splash_btLogin).performClick();
        LoginDialog dialog = shown(splash.getSupportFragmentManager(), LoginDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.fragment_dialog_login_et_username)).setText(name);
        ((EditText) dialog.getView().findViewById(R.id.fragment_dialog_login_et_password)).setText(password);
        dialog.getView().findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        // Waits up to 20 s for the dialog to close with the user signed in.
        assertTrue("login failed", AppHost.runUntil(20000, () -> !dialog.isAdded() && User.getInstance().isDangNhap()));
        assertEquals(name, User.getInstance().getName());
        // The splash may have started several activities; only the last intent becomes
        // MainActivity, built directly rather than through follow.
        Intent intent, last = null;
        while ((intent = shadowOf(splash).getNextStartedActivity()) != null) {
            last = intent;
        }
        return Robolectric.buildActivity(MainActivity.class, last).setup().get();
    }

    private static AccountInfoFragment openAccount(MainActivity main) throws Exception {
        // The wait also covers the account action bar, recognised by its gift button.
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        AccountInfoFragment account = waitFor(main, AccountInfoFragment.class);
        assertTrue(AppHost.runUntil(5000, () -> actionbar(main).findViewById(R.id.fragment_actionbar_account_info_ibtGift) != null));
        return account;
    }

    /**
     * The chat room is a child fragment of the account screen's pager.
     */
    private static ChatRoomFragment openChatRoom(MainActivity main) throws Exception {
        AccountInfoFragment account = openAccount(main);
        TabLayout tabs = account.getView().findViewById(R.id.fragment_account_info_tbContent);
        // Tab 3 is the chat room.
        tabs.getTabAt(3).view.performClick();
        return child(account, ChatRoomFragment.class);
    }

    private static EventFragment openEvent(MainActivity main) throws Exception {
        // The event button sits in the live-score action bar, so that bar must be showing, as
        // right after login.
        actionbar(main).findViewById(R.id.fragment_actionbar_live_score_ibtEvent).performClick();
        return waitFor(main, EventFragment.class);
    }

    private static HistoryFragment openHistory(MainActivity main) throws Exception {
        EventFragment event = openEvent(main);
        selectTab(event, 2);
        return child(event, HistoryFragment.class);
    }

    private static void selectTab(EventFragment event, int position) throws Exception {
        TabLayout tabs = event.getView().findViewById(R.id.activity_event_tbContent);
        // Waits until all four tabs exist before clicking one; 300 ms of looper time then lets the
        // pager settle.
        assertTrue(AppHost.runUntil(10000, () -> tabs.getTabCount() == 4));
        tabs.getTabAt(position).view.performClick();
        AppHost.runUntil(300, () -> false);
    }

    private static View actionbar(MainActivity main) {
        // Null while the action-bar container holds no fragment.
        Fragment bar = AppHost.fragmentIn(main, R.id.activity_main_flActionbar);
        return bar == null ? null : bar.getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitFor(MainActivity main, Class<T> type) throws Exception {
        // Waits until the content container holds a fragment of the type with its view created,
        // then returns it.
        assertTrue(type.getSimpleName(), AppHost.runUntil(10000, () -> type.isInstance(AppHost.fragmentIn(main, R.id.activity_main_flContent))
                && AppHost.fragmentIn(main, R.id.activity_main_flContent).getView() != null));
        return (T) AppHost.fragmentIn(main, R.id.activity_main_flContent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) throws Exception {
        // One-element array so the lambda can hand its find out.
        Fragment[] found = new Fragment[1];
        assertTrue(type.getSimpleName(), AppHost.runUntil(10000, () -> {
            // When several fragments match, the last one with a view wins.
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }));
        return (T) found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T shown(FragmentManager manager, Class<T> type) throws Exception {
        BooleanSupplier up = () -> {
            // Relies on the app showing each dialog with its simple class name as tag.
            Fragment f = manager.findFragmentByTag(type.getSimpleName());
            return type.isInstance(f) && f.getView() != null && f.isAdded();
        };
        assertTrue(type.getSimpleName() + " not shown", AppHost.runUntil(10000, up));
        return (T) manager.findFragmentByTag(type.getSimpleName());
    }

    private static Dialog latestDialogWith(int viewId) throws Exception {
        // Polls the latest dialog until it is showing and contains the view id.
        assertTrue(AppHost.runUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The laid-out row at a position (scrolled into view), or null. */
    private static View row(RecyclerView list, int position) {
        // Scroll, then measure and lay out at an exact 1080 × 4000 px, so the RecyclerView binds
        // the row without a window; a position still not laid out gives null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View rowWithText(RecyclerView list, String part) throws Exception {
        View[] found = new View[1];
        assertTrue("no row with " + part, AppHost.runUntil(10000, () -> {
            // Searches from the last position down, so the lowest matching row is returned;
            // unbound rows are skipped and the search repeats until the deadline.
            for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
                View row = row(list, i);
                if (row != null && text(row).contains(part)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** All texts of a view and its children. */
    private static String text(View view) {
        // A TextView, buttons included, gives its own text; a group joins its children's texts,
        // each followed by a newline; any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    /** Taps a pack, plays the store's buy screen and hands its result back as Android does. */
    private static void buyAtStore(InAppPurchaseActivity shop, View pack) throws Exception {
        // The click makes the shop start the store's buy intent for result; the shadow records
        // that request with its pending intent.
        pack.performClick();
        ShadowActivity.IntentSenderRequest request = shadowOf(shop).getLastIntentSenderRequest();
        // The pending intent's saved intent is what the buy screen is built with.
        Intent intent = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        // Clears the application's record of started activities so nothing from the buy step is
        // picked up later.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StoreStandIn.BuyScreen screen = Robolectric.buildActivity(StoreStandIn.BuyScreen.class, intent).setup().get();
        // The buy screen's result code and intent go back under the shop's own request code, as
        // Android would deliver them.
        shadowOf(shop).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // One second of looper time for the shop's purchase handling.
        AppHost.runUntil(1000, () -> false);
    }

    private static List<String> owned(StoreStandIn store, InAppPurchaseActivity shop) {
        // API version 3, type inapp, no continuation token; the list holds the owned SKUs.
        return store.getPurchases(3, shop.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    /** POSTs a web method to the stand-in as another client would and returns the reply text. */
    private static String post(String method, String... params) {
        // Checked exceptions are wrapped with the method's name, so post can be used inside
        // lambdas such as runUntil's conditions.
        try {
            return AppHost.post(method, params);
        } catch (Exception e) {
            throw new IllegalStateException(method, e);
        }
    }

    /** A new account on the stand-in (password PASS, name = phone number). */
    private static String newUser() {
        // Ten characters: 07, then eight digits from the last six millisecond digits times 100
        // plus the counter's last two; e.g. remainder 123456 and counter 7 give 0712345607, and
        // the largest value, 99999999, still fits eight digits.
        String name = String.format("07%08d", (System.currentTimeMillis() % 1000000) * 100 + SEQ.incrementAndGet() % 100);
        // The register method replies 1 on success; the phone number also serves as device id.
        assertEquals("1", post("users/wsUsers_Register", "sSoDienThoai", name, "sMatKhau", PASS, "id_Device", name));
        return name;
    }

    private static long balance(String user) throws Exception {
        // iBalance of the first object in the user info reply.
        return new JSONArray(post("users/wsUsers_ThongTin", "sUserName", user)).getJSONObject(0).getLong("iBalance");
    }

    /** Stakes 100 stars for the user on an open match of the current event, as the event bet call sends it. */
    private static void eventStake(String user) throws Exception {
        // The first active event's id goes with every stake.
        String id = new JSONArray(post("wsFootBall_SuKienActive")).getJSONObject(0).getString("iID_SuKien");
        JSONArray matches = new JSONArray(post("wsFootBall_TranEvent", "UserName", user));
        // Tries each match in turn and stops at the first stake the backend accepts with iErrCode
        // 1.
        for (int i = 0; i < matches.length(); i++) {
            String reply = post("wsFootBall_BetEvent", "sUsername", user, "iID_MaTran", matches.getJSONObject(i).getString("iID_MaTran"),
                    "iID_MaDoi", "0", "iBet", "100", "iKeo", "0", "sKeo", "", "iBetSelect", "1", "iTyLeTien", "1.9",
                    "iLoaiBet", "1", "iID_SuKien", id);
            if (new JSONArray(reply).getJSONObject(0).getInt("iErrCode") == 1) {
                return;
            }
        }
        // Reached only when no match accepted the stake.
        throw new AssertionError("no open event match");
    }
}
