/*
 * Drives the app through Robolectric, from its launch screens, against a backend that AppHost
 * starts once for the whole class. It checks the prediction list and its filter, star stakes, the
 * bets and history dialogs, both leaderboards, the chat room, star transfers, the score-guess tab,
 * the guest gates and the bet reply codes. Tests either log in through the splash dialog
 * (loginMain) or start MainActivity directly, then reach each screen by clicking the same buttons
 * and tabs a user would. Rows are read by scrolling each RecyclerView and forcing a 1080x1920
 * layout. Balances are checked both in the User singleton and by asking the backend, and a second
 * socket.io client posts chat messages as another account.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.dialogs.LoginDialog;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.fragments.main.BetMatchFragment;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.webservices.MethodRequest;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The prediction game, the chat room and star transfers (jobs J28-J34 and the match detail's score
 * guess), run from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictionJobsTest {

    /**
     * Every account these tests log in with through loginMain shares this password.
     */
    private static final String PASSWORD = "123456";

    /**
     * Runs once before any test in the class, so all tests share one backend and the account
     * balances it keeps between tests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    // J28
    @Test
    public void browsesMatchesOpenForPredictionAndFiltersFinishedOnes() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = openBetTab(main);
        assertNotNull(findRow(list, "Brazil", "Morocco"));
        assertNotNull(findRow(list, "Redbridge City", "Westholm United"));

        main.findViewById(R.id.fragment_actionbar_bet_match_ibtOption).performClick();
        idle();
        // The filter dialog is a child of BetMatchFragment, not of the activity, so it is looked
        // up in the fragment's child manager under the tag exactly as spelled, "OptionFillter".
        DialogFragment filter = dialog(betFragment(main).getChildFragmentManager(), "OptionFillter");
        filter.getView().findViewById(R.id.fragment_dialog_option_filter_rbFT).performClick();
        filter.getView().findViewById(R.id.fragment_dialog_option_filter_acbOK).performClick();
        // The count is taken before the filter reply arrives, and the wait below passes only once
        // the list has shrunk, which shows the FT choice removed rows.
        int all = list.getAdapter().getItemCount();
        assertTrue(AppHost.runUntil(10000, () -> list.getAdapter().getItemCount() < all));
        assertNotNull(findRow(list, "Redbridge City", "Westholm United"));
        // A home-goal cell that reads "?" marks a match with no score yet. Rows without that cell,
        // such as headers, are skipped by the null check.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView goals = row(list, i).findViewById(R.id.row_recycler_view_bet_match_content_tvGoalTeamA);
            assertFalse("only finished matches", goals != null && goals.getText().toString().equals("?"));
        }
    }

    // J29
    @Test
    public void stakingStarsOnAnOddsLineChangesTheBalance() throws Exception {
        MainActivity main = loginMain("0912345678");
        // The balance is captured before any stake, and the later checks are relative to it, so
        // the test does not depend on what other tests spent from this account.
        long before = User.getInstance().getCountStar();
        RecyclerView list = openBetTab(main);
        // the dialog's info button opens the account tab; back on the odds, a cell opens it again
        openBet(main, findRow(list, "Brazil", "Morocco"), R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiA)
                .getView().findViewById(R.id.view_dialog_bet_ibtInfo).performClick();
        idle();
        // The info button replaced the bet list with AccountInfoFragment, so the list is reopened
        // and the rows are looked up again from the new RecyclerView.
        assertTrue(AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof AccountInfoFragment);
        list = openBetTab(main);

        DialogFragment bet = openBet(main, findRow(list, "Brazil", "Morocco"), R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiA);
        EditText amount = bet.getView().findViewById(R.id.view_dialog_bet_edtBet);
        // A stake of 99 fails the minimum of 100 on the client side. The error is set on the
        // EditText and the dialog stays open for the next attempt.
        amount.setText("99");
        bet.getView().findViewById(R.id.view_dialog_bet_btConfirm).performClick();
        assertEquals(main.getString(R.string.text_msg_error_bet_require_100), amount.getError().toString());

        // One hundred above the balance passes the minimum check but is refused for the balance,
        // and the star count must stay unchanged.
        amount.setText(String.valueOf(before + 100));
        bet.getView().findViewById(R.id.view_dialog_bet_btConfirm).performClick();
        assertTrue(AppHost.runUntil(10000, () -> ShadowToast.showedToast(main.getString(R.string.text_msg_error_bet_balance))));
        assertEquals(before, User.getInstance().getCountStar());

        // A valid stake of 100 closes the dialog and takes exactly 100 from both the local count
        // and the backend's record (before - 100 on both sides).
        amount.setText("100");
        bet.getView().findViewById(R.id.view_dialog_bet_btConfirm).performClick();
        assertTrue(AppHost.runUntil(10000, () -> ShadowToast.showedToast(main.getString(R.string.text_msg_bet_success))));
        assertFalse(bet.isAdded());
        assertEquals(before - 100, User.getInstance().getCountStar());
        assertEquals(before - 100, serverBalance("0912345678"));
        // the row's summary names the full-time European stake as such
        RecyclerView rows = list;
        // The row's more button is waited for first, so the summary text read below is already
        // filled in after the bet.
        assertTrue(AppHost.runUntil(10000, () -> isShown(findRow(rows, "Brazil", "Morocco")
                .findViewById(R.id.row_recycler_view_bet_match_content_eu_ibtMore))));
        String summary = text(findRow(rows, "Brazil", "Morocco"), R.id.row_recycler_view_bet_match_content_tvSaoChauAuDoiA);
        assertTrue(summary, summary.startsWith("FT "));
    }

    // J30
    @Test
    public void listsTheBetsOnAMatchPerBetType() throws Exception {
        MainActivity main = loginMain("0987654321");
        RecyclerView list = openBetTab(main);
        // A 300-star bet on this match's FT cell gives the bets dialog a row with a known stake
        // and side.
        placeBet(main, findRow(list, "Canada", "Japan"), R.id.row_recycler_view_bet_match_content_tvKeoChauADoiAFT, 300);
        assertTrue(AppHost.runUntil(10000, () -> isShown(findRow(list, "Canada", "Japan")
                .findViewById(R.id.row_recycler_view_bet_match_content_asian_ibtMore))));

        findRow(list, "Canada", "Japan").findViewById(R.id.row_recycler_view_bet_match_content_asian_ibtMore).performClick();
        idle();
        // The bet-info dialog is looked up in BetMatchFragment's child manager, where the row's
        // more button adds it.
        DialogFragment info = dialog(betFragment(main).getChildFragmentManager(), "BetInfoDialog");
        assertEquals(main.getString(R.string.text_label_asian_bet_info),
                ((TextView) info.getView().findViewById(R.id.fragment_dialog_bet_info_tvTitle)).getText().toString());
        RecyclerView bets = info.getView().findViewById(R.id.fragment_dialog_bet_info_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> bets.getAdapter().getItemCount() > 0));
        // The count is kept so it can be compared with the list reloaded after the rotation.
        int placed = bets.getAdapter().getItemCount();
        // The last row is taken as the newest bet. Its content and value must start with the side
        // "FT: Canada " and the stake 300.
        View last = row(bets, placed - 1);
        String content = text(last, R.id.row_item_bet_info_tvContent), value = text(last, R.id.row_item_bet_info_tvValueBet);
        assertTrue(content, content.startsWith("FT: Canada "));
        assertTrue(value, value.startsWith("300"));

        // Turning the phone, then Back: the bet tab shows the same list of bets again
        DialogFragment restored = dialog(betFragment(AppHost.turnAndGoBack(main)).getChildFragmentManager(), "BetInfoDialog");
        assertEquals(main.getString(R.string.text_label_asian_bet_info),
                ((TextView) restored.getView().findViewById(R.id.fragment_dialog_bet_info_tvTitle)).getText().toString());
        RecyclerView again = restored.getView().findViewById(R.id.fragment_dialog_bet_info_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> again.getAdapter().getItemCount() == placed));
    }

    // J31
    @Test
    public void showsMyPredictionHistoryAndOneBetsDetails() throws Exception {
        MainActivity main = loginMain("0901234567");
        RecyclerView list = openBetTab(main);
        placeBet(main, findRow(list, "Norway", "Vietnam"), R.id.row_recycler_view_bet_match_content_tvKeoTaiFT, 100);

        // Tab index 1 of the account screen holds the prediction history list.
        AccountInfoFragment account = openAccountTab(main, 1);
        RecyclerView history = account.getView().findViewById(R.id.fragment_account_info_best_history_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> history.getAdapter().getItemCount() > 0));
        View first = row(history, 0);
        // The match cell shows the two team names on separate lines.
        assertEquals("Norway\nVietnam", text(first, R.id.row_recycler_view_best_history_tvMatch));
        first.findViewById(R.id.row_recycler_view_best_history_llMain).performClick();
        // The detail is a plain Dialog, not a DialogFragment, so it is taken from ShadowDialog and
        // read through its window's decor view.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Norway", text(detail.getWindow().getDecorView(), R.id.view_dialog_detail_best_history_tvTeamA));
        assertEquals("Vietnam", text(detail.getWindow().getDecorView(), R.id.view_dialog_detail_best_history_tvTeamB));
        // The stake text starts with the 100 just placed, followed by " @".
        assertTrue(text(detail.getWindow().getDecorView(), R.id.view_dialog_detail_best_history_tvStake).startsWith("100 @"));
    }

    // J32
    @Test
    public void showsBothLeaderboards() throws Exception {
        MainActivity main = AppHost.startMain();
        AccountInfoFragment account = openAccountTab(main, 2);
        RecyclerView top = account.getView().findViewById(R.id.fragment_account_info_bet_top_rcvContent);
        String clever = main.getString(R.string.text_label_acc_top_ct), money = main.getString(R.string.text_label_acc_top_money);
        // Waits until exactly two header rows (view type -2) exist, one for each board, so both
        // boards are loaded before the rows are read.
        assertTrue(AppHost.runUntil(10000, () -> java.util.stream.IntStream.range(0, top.getAdapter().getItemCount())
                .filter(i -> top.getAdapter().getItemViewType(i) == -2).count() == 2));
        // Row 0 must be the header of the first board.
        assertEquals(clever, text(row(top, 0), R.id.row_recycler_view_bet_top_type_tvTitle));
        int moneyHeader = -1;
        // The search starts at 1 to skip the first header and stops at the second header. The row
        // after that header is the top player of the money board.
        for (int i = 1; i < top.getAdapter().getItemCount() && moneyHeader < 0; i++) {
            if (top.getAdapter().getItemViewType(i) == -2) moneyHeader = i;
        }
        assertEquals(money, text(row(top, moneyHeader), R.id.row_recycler_view_bet_top_type_tvTitle));
        // The richest account of the stand-in heads the money board.
        assertEquals("Admin", text(row(top, moneyHeader + 1), R.id.row_recycler_view_bet_top_player_tvName));
    }

    // J33
    @Test
    public void chatsInThePublicRoomWithAnotherClient() throws Exception {
        // The listener is attached before anything is sent, so the second client records every
        // broadcast, including the app's own message.
        Socket other = otherClient();
        List<String> received = new CopyOnWriteArrayList<>();
        other.on("on_receive_message_chat", args -> received.add((String) args[0]));
        // System.nanoTime makes each text unique, so rows left by earlier tests or runs cannot
        // match.
        String early = "before " + System.nanoTime(), live = "live " + System.nanoTime(), mine = "mine " + System.nanoTime();
        // This message is sent before the app logs in, so the app can only show it from the room's
        // history.
        say(other, "0987654321", "Quoc Bao", early);

        MainActivity main = loginMain("0901234567");
        // The chat checks below need the app's own socket to be connected first.
        assertTrue("the app's socket connects", AppHost.runUntil(10000, () -> AppController.getInstance().getSocket().connected()));
        openAccountTab(main, 3);
        RecyclerView chat = main.findViewById(R.id.fragment_chat_room_rcvContent);
        assertTrue("history", AppHost.runUntil(10000, () -> chatRow(chat, early) != null));

        say(other, "0987654321", "Quoc Bao", live);
        assertTrue("received", AppHost.runUntil(10000, () -> chatRow(chat, live) != null));
        // A typing event from the other client must make the app's typing label visible.
        other.emit("user_typing");
        assertTrue(AppHost.runUntil(10000, () -> isShown(main.findViewById(R.id.fragment_chat_room_tvUserTyping))));

        ((EditText) main.findViewById(R.id.fragment_chat_room_edtMsg)).setText(mine);
        main.findViewById(R.id.fragment_chat_room_btSend).performClick();
        // The second client sees the app's text with spaces as '+', so the unique text is compared
        // in that form.
        assertTrue("sent", AppHost.runUntil(10000, () -> received.stream().anyMatch(m -> m.contains(mine.replace(' ', '+')))));
        // Besides the text, the app's own message must use the right-hand row layout, which is
        // told apart by the row view's id.
        assertTrue("own row", AppHost.runUntil(10000, () -> chatRow(chat, mine) != null
                && chatRow(chat, mine).getId() == R.id.row_recycler_view_chat_right_viewMain));
        // Closing ends the second connection, so it stops receiving broadcasts during later tests.
        other.close();
    }

    // J34
    @Test
    public void givesStarsToAnotherChatUserButNotToOneself() throws Exception {
        MainActivity main = loginMain("0912345678");
        // A 100-star stake is placed first, so the server balances are read only after it has been
        // taken.
        placeBet(main, findRow(openBetTab(main), "Brazil", "Morocco"), R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiB, 100);
        Socket other = otherClient();
        String theirs = "theirs " + System.nanoTime(), own = "own " + System.nanoTime();
        say(other, "0987654321", "Quoc Bao", theirs);
        // This message is posted under the logged-in test's own user name, so tapping it makes a
        // transfer to oneself.
        say(other, "0912345678", "Thu Trang", own);
        other.close();
        // These server balances are the base for the transfer checks: a good transfer moves 200
        // from one account to the other.
        long sender = serverBalance("0912345678"), receiver = serverBalance("0987654321");

        RecyclerView chat = openChat(main);
        assertTrue(AppHost.runUntil(10000, () -> chatRow(chat, theirs) != null && chatRow(chat, own) != null));
        transfer(main, chatRow(chat, theirs), "200");
        // Success is shown as a dialog with the standard message view, which shownMessage checks,
        // not as a toast.
        assertTrue(AppHost.runUntil(10000, () -> shownMessage(main.getString(R.string.text_msg_transfer_money_success))));
        assertEquals(sender - 200, serverBalance("0912345678"));
        assertEquals(receiver + 200, serverBalance("0987654321"));

        // A transfer to one's own message is refused with a toast, and the sender's balance stays
        // only 200 lower.
        transfer(main, chatRow(chat, own), "100");
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_error_tranfer_for_yourself)));
        assertEquals(sender - 200, serverBalance("0912345678"));
    }

    // Match detail, fifth tab "Game": guess the final score.
    @Test
    public void guessesTheFinalScoreInTheMatchDetail() throws Exception {
        MainActivity main = loginMain("0987654321");
        // Clicking the row's vItem opens the match detail in the main content frame, which is read
        // from there below.
        findRow(openBetTab(main), "France", "Argentina").findViewById(R.id.row_recycler_view_bet_match_content_vItem).performClick();
        idle();
        View detail = AppHost.fragmentIn(main, R.id.activity_main_flContent).getView();
        ((TabLayout) detail.findViewById(R.id.fragment_detail_match_tbContent)).getTabAt(4).view.performClick();
        // Waits for the star view to exist and to show 500 before the counters are used.
        assertTrue(AppHost.runUntil(10000, () -> main.findViewById(R.id.fragment_detail_match_content_bet_tvStar) != null
                && text(main.getWindow().getDecorView(), R.id.fragment_detail_match_content_bet_tvStar).contains("500")));
        for (int id : new int[]{R.id.fragment_detail_match_content_bet_ibtGoalUpTeamA, R.id.fragment_detail_match_content_bet_ibtGoalUpTeamA,
                R.id.fragment_detail_match_content_bet_ibtGoalUpTeamA, R.id.fragment_detail_match_content_bet_ibtGoalUpTeamB,
                R.id.fragment_detail_match_content_bet_ibtGoalUpTeamB}) {
            main.findViewById(id).performClick();
        }
        // After three taps on team A's up button, its counter must read 2.
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.fragment_detail_match_content_bet_tvGoalTeamA));
        main.findViewById(R.id.fragment_detail_match_content_bet_ibtCheck).performClick();
        String success = main.getString(R.string.text_msg_guess_match_success);
        assertTrue(AppHost.runUntil(10000, () -> success.equals(text(main.getWindow().getDecorView(), R.id.fragment_detail_match_content_bet_tvResult))));
        // Once the guess succeeds, the check button is no longer visible.
        assertFalse(isShown(main.findViewById(R.id.fragment_detail_match_content_bet_ibtCheck)));
    }

    // Gates: the match-status gate comes before the login gate; guests can read but not stake, send or transfer.
    @Test
    public void guestsAndFinishedMatchesAreStoppedAtTheGates() throws Exception {
        // The message is posted before the guest starts, so the chat room has a row to tap.
        Socket other = otherClient();
        String message = "guest " + System.nanoTime();
        say(other, "0987654321", "Quoc Bao", message);
        other.close();
        MainActivity main = guestMain();
        // guestMain left the account screen on tab 1, where the not-logged-in view must be
        // visible.
        assertTrue(isShown(main.findViewById(R.id.fragment_account_info_best_history_vNotLogin)));
        RecyclerView chat = selectTab(main, 3).getView().findViewById(R.id.fragment_chat_room_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> chatRow(chat, message) != null));
        // Both dialogs are looked up in the chat fragment's child manager. A guest's tap must add
        // the login prompt and no transfer option dialog.
        Fragment room = chatFragment(main);
        chatRow(chat, message).performClick();
        idle();
        assertNotNull(room.getChildFragmentManager().findFragmentByTag("NotificationLoginDialog"));
        assertNull(room.getChildFragmentManager().findFragmentByTag("ChatOptionDialog"));

        RecyclerView list = openBetTab(main);
        // The my-account button in the bet action bar is GONE for a guest.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_actionbar_bet_match_ibtMyAccount).getVisibility());
        // The finished match is refused by its status before login is checked, so even a guest
        // gets the full-time toast.
        findRow(list, "Redbridge City", "Westholm United").findViewById(R.id.row_recycler_view_bet_match_content_tvKeoChauADoiAFT).performClick();
        assertEquals(main.getString(R.string.text_msg_full_time), ShadowToast.getTextOfLatestToast());
        // An open match gets past the status check and stops at login. No stake dialog may be
        // added, even after the looper has run.
        findRow(list, "Brazil", "Morocco").findViewById(R.id.row_recycler_view_bet_match_content_tvKeoXiuHT).performClick();
        assertEquals(main.getString(R.string.text_msg_not_login), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BetStarDialog"));
    }

    // Transfer replies: the stand-in's codes reach the user as their messages, and nothing moves.
    @Test
    public void refusedTransfersShowTheServersReason() throws Exception {
        MainActivity main = loginMain("0912345678");
        Socket other = otherClient();
        String theirs = "codes " + System.nanoTime();
        say(other, "0901234567", "Minh Anh", theirs);
        other.close();
        RecyclerView chat = openChat(main);
        assertTrue(AppHost.runUntil(10000, () -> chatRow(chat, theirs) != null));
        long sender = serverBalance("0912345678");
        // Each case pairs an amount with the message expected: 150 breaks the unit rule, 6000000
        // goes over a limit, and the balance plus 100 is more than the sender has.
        String[][] cases = {{"150", main.getString(R.string.text_error_transfer_money_unit)},
                {"6000000", main.getString(R.string.text_error_transfer_money_balance_over1)},
                {String.valueOf(sender + 100), main.getString(R.string.text_error_transfer_money_balance)}};
        for (String[] c : cases) {
            transfer(main, chatRow(chat, theirs), c[0]);
            assertTrue(c[0], AppHost.runUntil(10000, () -> shownMessage(c[1])));
            // The message dialog is closed and the option dialog cancelled, so the next tap on the
            // message opens a new option dialog.
            ShadowDialog.getLatestDialog().dismiss();
            chatFragment(main).getChildFragmentManager().findFragmentByTag("ChatOptionDialog").getView()
                    .findViewById(R.id.view_dialog_chat_option_btCancel).performClick();
            idle();
        }
        // An amount typed and then cleared sends nothing; a reply that comes after Cancel is dropped.
        chatRow(chat, theirs).performClick();
        idle();
        DialogFragment option = dialog(chatFragment(main).getChildFragmentManager(), "ChatOptionDialog");
        EditText amount = option.getView().findViewById(R.id.view_dialog_chat_option_edtAmount);
        // Setting and then clearing leaves the field empty, and pressing OK with it empty must
        // send nothing.
        amount.setText("200");
        amount.setText("");
        option.getView().findViewById(R.id.view_dialog_chat_option_btOk).performClick();
        // A refused amount is sent and Cancel follows at once, so the reply arrives after the
        // dialog is gone.
        amount.setText("150");
        option.getView().findViewById(R.id.view_dialog_chat_option_btOk).performClick();
        option.getView().findViewById(R.id.view_dialog_chat_option_btCancel).performClick();
        // A condition that is always false makes runUntil spend its whole 2000 ms, which gives a
        // late reply time to arrive. Its result is ignored.
        AppHost.runUntil(2000, () -> false);
        assertFalse(option.isAdded());
        // An unchanged server balance shows that none of the attempts in this test moved any
        // stars.
        assertEquals(sender, serverBalance("0912345678"));
    }

    // Bet replies: each error code of wsFootBall_Lives_Co_GameDuDoan_SetBet gives its message and the reported balance.
    @Test
    public void betReplyCodesGiveTheirMessages() throws Exception {
        // The activity is started only to get the app and User ready. No view is used in this
        // test.
        AppHost.startMain();
        User user = User.getInstance();
        // A one-element array lets the anonymous listener store the result that the test then
        // reads.
        String[] error = new String[1];
        user.setOnBetListener(new User.OnBetListener() {
            public void betSuccess() {
                error[0] = "ok";
            }

            public void betError(String msg) {
                error[0] = msg;
            }
        });
        android.content.Context context = AppController.getInstance();
        // Each pair is an error code and the string expected. Codes -1 and -2 share the generic
        // bet error.
        Object[][] cases = {{-1, R.string.text_msg_error_bet}, {-2, R.string.text_msg_error_bet},
                {-3, R.string.text_msg_error_bet_balance}, {-5, R.string.text_msg_error_bet_require_100}};
        long balance = user.getCountStar();
        for (Object[] c : cases) {
            // The reply is given straight to User, as if the SetBet request had completed, with
            // iBalance kept at the current count.
            user.onLoadDataComplete(MethodRequest.wsFootBall_Lives_Co_GameDuDoan_SetBet,
                    new JSONObject().put("iBalance", balance).put("iErrCode", c[0]));
            assertEquals(context.getString((Integer) c[1]), error[0]);
        }
        // Code 1 counts as success, and because the reply reports the same balance, the star count
        // is unchanged.
        user.onLoadDataComplete(MethodRequest.wsFootBall_Lives_Co_GameDuDoan_SetBet,
                new JSONObject().put("iBalance", balance).put("iErrCode", 1));
        assertEquals("ok", error[0]);
        assertEquals(balance, user.getCountStar());
        // The listener is removed so later tests do not write into this test's array.
        user.setOnBetListener(null);
    }

    // ---- helpers ----

    /** Logs in from the splash's login button and returns the MainActivity it opens. */
    private static MainActivity loginMain(String name) throws Exception {
        SplashActivity splash = AppHost.launch();
        // Services started by the splash are run before its login button is used.
        AppHost.runStartedServices();
        splash.findViewById(R.id.activity_splash_btLogin).performClick();
        idle();
        DialogFragment login = dialog(splash.getSupportFragmentManager(), LoginDialog.class.getSimpleName());
        ((EditText) login.getView().findViewById(R.id.fragment_dialog_login_et_username)).setText(name);
        ((EditText) login.getView().findViewById(R.id.fragment_dialog_login_et_password)).setText(PASSWORD);
        login.getView().findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        // Allows 20 s. Login counts as done once the dialog is gone and User reports the typed
        // name.
        assertTrue("login", AppHost.runUntil(20000, () -> !login.isAdded() && name.equals(User.getInstance().getName())));
        // Drains every activity the splash started and keeps the last Intent. A new MainActivity
        // is then built and set up with that Intent, extras included.
        Intent last = null;
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return Robolectric.buildActivity(MainActivity.class, last).setup().get();
    }

    /** Starts the app on the account tab and logs out there if an earlier test left someone logged in. */
    private static MainActivity guestMain() throws Exception {
        MainActivity main = AppHost.startMain();
        openAccountTab(main, 1);
        if (User.getInstance().isDangNhap()) {
            main.findViewById(R.id.fragment_actionbar_account_info_ibtLogout).performClick();
            idle();
        }
        assertFalse(User.getInstance().isDangNhap());
        return main;
    }

    /**
     * The bet tab is opened from the main button. The wait, up to 20 s, needs more than one
     * adapter item before rows are searched.
     */
    private static RecyclerView openBetTab(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_ibtRating).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.fragment_bet_match_rcvContent);
        assertTrue("bet rows", AppHost.runUntil(20000, () -> list.getAdapter().getItemCount() > 1));
        return list;
    }

    /**
     * The cast throws ClassCastException if another fragment fills the content frame.
     */
    private static BetMatchFragment betFragment(MainActivity main) {
        return (BetMatchFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
    }

    /**
     * Here tab is an index of the account screen: this file uses 1 for history, 2 for the
     * leaderboards and 3 for the chat room.
     */
    private static AccountInfoFragment openAccountTab(MainActivity main, int tab) throws Exception {
        main.findViewById(R.id.activity_main_ibtMore).performClick();
        idle();
        return selectTab(main, tab);
    }

    /**
     * Clicks the tab's own view, as a user would, then idles the looper so the tab's content is
     * built before it is returned.
     */
    private static AccountInfoFragment selectTab(MainActivity main, int tab) {
        AccountInfoFragment account = (AccountInfoFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
        ((TabLayout) account.getView().findViewById(R.id.fragment_account_info_tbContent)).getTabAt(tab).view.performClick();
        idle();
        return account;
    }

    private static RecyclerView openChat(MainActivity main) throws Exception {
        openAccountTab(main, 3);
        return main.findViewById(R.id.fragment_chat_room_rcvContent);
    }

    /**
     * The chat room is the child of AccountInfoFragment whose view holds the chat list. An
     * AssertionError is thrown if no child has it.
     */
    private static Fragment chatFragment(MainActivity main) {
        AccountInfoFragment account = (AccountInfoFragment) AppHost.fragmentIn(main, R.id.activity_main_flContent);
        for (Fragment f : account.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.fragment_chat_room_rcvContent) != null) return f;
        }
        throw new AssertionError("no chat room");
    }

    /** Taps an odds cell of the row and returns the stake dialog it opens. */
    private static DialogFragment openBet(MainActivity main, View row, int cell) {
        row.findViewById(cell).performClick();
        idle();
        // The stake dialog is added to the activity's manager, unlike the filter and bet-info
        // dialogs, which are children of BetMatchFragment.
        return dialog(main.getSupportFragmentManager(), "BetStarDialog");
    }

    /**
     * Fails unless, within 10 s, the dialog has closed and the success toast has shown.
     */
    private static void placeBet(MainActivity main, View row, int cell, long stars) throws Exception {
        DialogFragment bet = openBet(main, row, cell);
        ((EditText) bet.getView().findViewById(R.id.view_dialog_bet_edtBet)).setText(String.valueOf(stars));
        bet.getView().findViewById(R.id.view_dialog_bet_btConfirm).performClick();
        assertTrue("bet placed", AppHost.runUntil(10000, () -> !bet.isAdded()
                && ShadowToast.showedToast(main.getString(R.string.text_msg_bet_success))));
    }

    /** Taps a chat message, types the amount in the ChatOptionDialog and confirms. */
    private static void transfer(MainActivity main, View message, String amount) {
        message.performClick();
        idle();
        DialogFragment option = dialog(chatFragment(main).getChildFragmentManager(), "ChatOptionDialog");
        ((EditText) option.getView().findViewById(R.id.view_dialog_chat_option_edtAmount)).setText(amount);
        option.getView().findViewById(R.id.view_dialog_chat_option_btOk).performClick();
        idle();
    }

    /**
     * True only while the latest dialog is showing and its standard message view holds exactly the
     * text. False when no dialog was ever shown.
     */
    private static boolean shownMessage(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message != null && d.isShowing() && text.equals(message.getText().toString());
    }

    /**
     * Asserts that a fragment with the tag exists, using the tag as the failure message.
     */
    private static DialogFragment dialog(FragmentManager manager, String tag) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** The bet row of a match, found by its teams as shown. */
    private static View findRow(RecyclerView list, String home, String away) {
        // Rows without the home-team cell, such as headers, are skipped by the null check on a.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView a = row.findViewById(R.id.row_recycler_view_bet_match_content_tvDoiA);
            if (a != null && home.equals(a.getText().toString())
                    && away.equals(text(row, R.id.row_recycler_view_bet_match_content_tvDoiB))) return row;
        }
        // fail throws, so the return after it is never reached.
        fail("no row " + home + " - " + away);
        return null;
    }

    /** The chat row showing the message, or null. */
    private static View chatRow(RecyclerView chat, String message) {
        // Searches from the end of the adapter, so when the same text appears twice the later row
        // is returned.
        for (int i = chat.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View row = row(chat, i);
            TextView left = row.findViewById(R.id.row_recycler_view_chat_left_tvMsg), right = row.findViewById(R.id.row_recycler_view_chat_right_tvMsg);
            // A chat row has either the left (others') message view or the right (own) message
            // view.
            TextView msg = left != null ? left : right;
            if (msg != null && message.equals(msg.getText().toString())) return row;
        }
        return null;
    }

    /** Scrolls the list to the position, lays it out and returns that row's view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row. Measuring at 1080x1920 and laying out does, so
        // findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts. INVISIBLE, GONE or a null view give false.
     */
    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs every task queued on the main looper, such as posted click work and pending fragment
     * transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second chat client: a new socket.io connection to the same stand-in, as another phone's app. */
    private static Socket otherClient() throws Exception {
        IO.Options options = new IO.Options();
        // forceNew makes socket.io open a separate connection rather than reuse a cached one for
        // the same URL, so this socket acts as its own client.
        options.forceNew = true;
        Socket socket = IO.socket(AppController.URL_SERVER, options);
        socket.connect();
        assertTrue(AppHost.runUntil(10000, socket::connected));
        return socket;
    }

    private static void say(Socket socket, String user, String name, String message) throws Exception {
        // The payload is sent as a JSON string with TimeStamp in seconds. The User field decides
        // whose message the app shows it as.
        socket.emit("send_message_chat", new JSONObject().put("User", user).put("display_name", name).put("avatar_url", "")
                .put("Chat", message).put("sMac", "other-client").put("TimeStamp", System.currentTimeMillis() / 1000).toString());
    }

    /** The account's star balance as the stand-in holds it. */
    private static long serverBalance(String user) throws Exception {
        // Posts sUserName to the backend and reads iBalance from the first element of the array it
        // returns.
        return new JSONArray(AppHost.post("users/wsUsers_ThongTin", "sUserName", user)).getJSONObject(0).getLong("iBalance");
    }
}
