/*
 * Robolectric tests that drive the app from its launch through a match's detail tabs, its
 * discussion and fan vote, the computer prediction, team form, league standings, a tournament's
 * pages and the leagues listed by country. Each screen is checked against what the backend started
 * by AppHost answers when the test sends the same request through AppHost.post, so the expected
 * values follow the data and are not fixed in the test. Each test opens MainActivity through
 * AppHost and then moves between screens with the helpers at the bottom. openMatch picks a
 * live-score row, clickTab and openVoteTab switch detail tabs, and openNation and clickRow walk
 * the Nations tab. row forces a list to lay out so that a bound row view can be read. Every wait
 * polls AppHost.runUntil, and runUntil(n, () -> false) is given a condition that never holds, so
 * it only lets queued work run for n milliseconds. User.getInstance() is shared between tests,
 * which is why the login test logs out in a finally block.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.belvalio.app.livescore.dialogs.LoginDialog;
import com.belvalio.app.livescore.fragments.content.ComputerGuessFragment;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.DiscussDetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.HappenDetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.LineUpDetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.ListMatchOfLeagueFragment;
import com.belvalio.app.livescore.fragments.content.RotationMatchOfLeagueFragment;
import com.belvalio.app.livescore.fragments.content.StatisticalDetailMatchFragment;
import com.belvalio.app.livescore.fragments.content.StatisticalTeamContentFragment;
import com.belvalio.app.livescore.fragments.content.StatisticalTeamFragment;
import com.belvalio.app.livescore.fragments.content.TableRatingTeamFragment;
import com.belvalio.app.livescore.fragments.content.leagues.GroupsTeamFragment;
import com.belvalio.app.livescore.fragments.content.leagues.StadiumListFragment;
import com.belvalio.app.livescore.fragments.content.leagues.TeamsMatchFragment;
import com.belvalio.app.livescore.fragments.main.LiveNationsFragment;
import com.belvalio.app.livescore.fragments.main.LiveScoreFragment;
import com.belvalio.app.livescore.fragments.main.RankingNationFragment;
import com.belvalio.app.livescore.models.LeagueSoccer;
import com.belvalio.app.livescore.models.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Match jobs (jobs.md J20-J27): a match's details, discussion, fan vote, computer prediction, form,
 * standings, tournament pages and leagues by country, each from the app's start against the backend
 * stand-in; expectations come from what the stand-in answers for the same request.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    /**
     * Runs once before any test in the class, so the app's own requests and the test's
     * AppHost.post calls all reach the same backend data.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    // ------------------------------------------------------------------------------- jobs

    @Test
    public void j20_matchDetailsShowHeaderEventsLineUpsAndStats() throws Exception {
        MainActivity main = AppHost.startMain();
        // A predicate that accepts any teams makes openMatch take the first finished match row, or
        // the first match row if none has finished.
        DetailMatchFragment detail = openMatch(main, (a, b) -> true);
        // The detail record is fetched with the id the detail screen was opened with, and its
        // fields give every expected value in this test.
        JSONObject d = first("wsFootBall_ChiTiet_Tran", "iID_MaTran", matchId(detail));
        View v = detail.getView();
        assertEquals(d.getString("sTenDoiNha"), text(v, R.id.fragment_detail_match_tvTenDoiA));
        assertEquals(d.getString("sTenDoiKhach"), text(v, R.id.fragment_detail_match_tvTenDoiB));
        // The score is asserted only for statuses 2 through 5, and for other statuses the score
        // texts are left unchecked.
        int status = d.getInt("iTrangThai");
        if (status >= 2 && status <= 5) {
            int a = d.getInt("iCN_BanThang_DoiNha"), b = d.getInt("iCN_BanThang_DoiKhach");
            assertEquals(String.valueOf(a), text(v, R.id.fragment_detail_match_tvTySoDoiA));
            assertEquals(String.valueOf(b), text(v, R.id.fragment_detail_match_tvTySoDoiB));
            int orange = ContextCompat.getColor(main, R.color.colorOrangeBol);
            // Only the side with more goals is shown in orange. On a draw both a > b and b > a are
            // false, so neither score may be orange.
            assertEquals(a > b, ((TextView) v.findViewById(R.id.fragment_detail_match_tvTySoDoiA)).getCurrentTextColor() == orange);
            assertEquals(b > a, ((TextView) v.findViewById(R.id.fragment_detail_match_tvTySoDoiB)).getCurrentTextColor() == orange);
        }
        ViewGroup tabs = v.findViewById(R.id.fragment_detail_match_tbContent);
        // The tab layout's first child is the strip that holds one view per tab, and its five tab
        // views must match the pager's five pages.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals(5, ((ViewPager) v.findViewById(R.id.fragment_detail_match_vpContent)).getAdapter().getCount());

        // Events: goals, cards and substitutions, with a header row and, when finished, an end row.
        int events = count(d.getString("sThongTin_DoiNha")) + count(d.getString("sThongTin_DoiKhach"))
                + count(d.getString("sThongTinThe_DoiNha")) + count(d.getString("sThongTinThe_DoiKhach"))
                + subs(d.getString("sDoiHinh_DoiNha")) + subs(d.getString("sDoiHinh_DoiKhach"));
        // A header row is added when there is any event, and status 5 adds one more row. For
        // example 2 home goals, 1 away card and 1 substitution make 4 events, so 5 rows, or 6 at
        // status 5. With no events the list must stay empty.
        int rows = events == 0 ? 0 : events + 1 + (status == 5 ? 1 : 0);
        clickTab(detail, 0);
        RecyclerView happen = tab(detail, HappenDetailMatchFragment.class).getView().findViewById(R.id.fragment_detail_match_content_rcvContent);
        // The events list fills asynchronously, so its count is polled for up to ten seconds
        // before the assertion fails.
        assertTrue("events rows " + rows, AppHost.runUntil(10000, () -> happen.getAdapter().getItemCount() == rows));

        clickTab(detail, 1);
        RecyclerView lineUp = tab(detail, LineUpDetailMatchFragment.class).getView().findViewById(R.id.fragment_detail_match_line_up_rcvLineUp);
        // An empty home line-up string means the list must stay empty, and any other string means
        // it must have rows.
        boolean hasLineUp = !d.getString("sDoiHinh_DoiNha").isEmpty();
        assertTrue("line-up", AppHost.runUntil(10000, () -> (lineUp.getAdapter().getItemCount() > 0) == hasLineUp));
        // The grid hands a holder to another row when it recycles it (scrolling, the live redraw): the blank
        // row between the two teams, handed the next player, shows him.
        int between = lineUp.getAdapter().getItemCount() / 2;
        // Half the item count lands on the blank separator row when both sides field the same
        // number of starters. With 11 a side there are 23 rows, 23 / 2 = 11, and position 11 is
        // the row between the teams.
        RecyclerView.ViewHolder blank = lineUp.getChildViewHolder(row(lineUp, between));
        assertEquals(View.INVISIBLE, blank.itemView.getVisibility());
        // Rebinding the blank row's holder to the next position must make it visible again; a
        // holder that kept the INVISIBLE state of the separator would hide that player.
        lineUp.getAdapter().bindViewHolder(blank, between + 1);
        assertEquals(View.VISIBLE, blank.itemView.getVisibility());

        clickTab(detail, 2);
        RecyclerView stats = tab(detail, StatisticalDetailMatchFragment.class).getView().findViewById(R.id.fragment_detail_match_content_rcvContent);
        // The statistics tab must reach exactly ten rows within five seconds.
        assertTrue("ten statistics", AppHost.runUntil(5000, () -> stats.getAdapter().getItemCount() == 10));

        clickTab(detail, 4);
        // tabText reads the first visible TextView inside tab 4's view, which must be the game
        // label string.
        assertEquals(main.getString(R.string.text_label_game), tabText(strip, 4));

        // Before any substitution, an away side whose coach is not known has fewer line-up parts
        // ("starters|subs") than the home side ("starters|subs|coach"): both sides still show.
        pressBack(main);
        DetailMatchFragment early = openMatch(main, (a, b) -> "Atlético Mirador".equals(a) && "Westholm United".equals(b));
        JSONObject e = first("wsFootBall_ChiTiet_Tran", "iID_MaTran", matchId(early));
        String[] away = e.getString("sDoiHinh_DoiKhach").split("\\|");
        // This match's away line-up has fewer '|' parts than its home line-up, which is the case
        // this part of the test exists to cover.
        assertTrue(away.length < e.getString("sDoiHinh_DoiNha").split("\\|").length);
        // Unlike the count above, substitutions are left out and no end row is added, so the
        // expected count is the goal and card entries plus one header row.
        int happened = count(e.getString("sThongTin_DoiNha")) + count(e.getString("sThongTin_DoiKhach"))
                + count(e.getString("sThongTinThe_DoiNha")) + count(e.getString("sThongTinThe_DoiKhach"));
        clickTab(early, 0);
        RecyclerView earlyEvents = tab(early, HappenDetailMatchFragment.class).getView().findViewById(R.id.fragment_detail_match_content_rcvContent);
        assertTrue("events", AppHost.runUntil(10000, () -> earlyEvents.getAdapter().getItemCount() == (happened == 0 ? 0 : happened + 1)));
        clickTab(early, 1);
        View lineUpTab = tab(early, LineUpDetailMatchFragment.class).getView();
        RecyclerView starters = lineUpTab.findViewById(R.id.fragment_detail_match_line_up_rcvLineUp);
        RecyclerView bench = lineUpTab.findViewById(R.id.fragment_detail_match_line_up_rcvSub);
        // Starter entries inside the first part of the line-up are separated by ",#".
        String[] awayStarters = away[0].split(",#");
        // The starters list holds the home starters, a blank row and then the away starters, so it
        // has 2 × away starters + 1 rows, which assumes both sides are the same size.
        assertTrue("both line-ups", AppHost.runUntil(10000, () -> starters.getAdapter().getItemCount() == 2 * awayStarters.length + 1));
        // Away starters begin after the home starters and the blank row, at position away count +
        // 1. The second comma-separated field of each entry is the name the row must show.
        for (int i = 0; i < awayStarters.length; i++)
            assertEquals(awayStarters[i].split(",")[1], text(row(starters, awayStarters.length + 1 + i), R.id.row_recycler_view_line_up_main_tvName));
        // a title and a row per substitute, then the coaches' title and row
        assertEquals(1 + away[1].split(",#").length + 2, bench.getAdapter().getItemCount());
    }

    @Test
    public void j21_discussMatchPostsCommentAndLikesIt() throws Exception {
        // Logging in through the splash's form makes the comment go out as a known user, whose
        // name is checked against the stored comment below.
        MainActivity main = loginAndStart("0912345678", "123456");
        // The finally block logs out even when an assertion fails, so the login held by the shared
        // User singleton does not carry into later tests.
        try {
            discussAsLoggedInUser(main);
        } finally {
            User.getInstance().logout();
        }
    }

    private static void discussAsLoggedInUser(MainActivity main) throws Exception {
        DetailMatchFragment detail = openMatch(main, (a, b) -> true);
        DiscussDetailMatchFragment discuss = openVoteTab(detail);
        View v = discuss.getView();
        // The nanoTime suffix makes the message unique, so the checks below cannot match an older
        // comment already stored for the same match.
        String msg = "Great game " + System.nanoTime();
        ((EditText) v.findViewById(R.id.fragment_detail_match_content_discuss_edtMsg)).setText(msg);
        v.findViewById(R.id.fragment_detail_match_content_discuss_btSend).performClick();

        RecyclerView list = v.findViewById(R.id.fragment_detail_match_content_rcvContent);
        // The newest comment is expected at position 0, and the test polls until that row shows
        // the sent text.
        assertTrue("comment shown", AppHost.runUntil(10000, () -> list.getAdapter().getItemCount() > 0
                && msg.equals(text(row(list, 0), R.id.row_recycler_view_discuss_tvContent))));
        // The backend's first comment for the match must be the new one, stored under the name the
        // user logged in with.
        JSONObject stored = new JSONArray(AppHost.post("Get_List_MatchComment", "iID_MaTran", matchId(detail))).getJSONObject(0);
        assertEquals(msg, stored.getString("Message"));
        assertEquals("0912345678", stored.getString("sUserName"));

        // A like on the new comment must raise its like count from nothing to 1.
        row(list, 0).findViewById(R.id.row_recycler_view_discuss_ibtLike).performClick();
        assertTrue("like counted", AppHost.runUntil(10000,
                () -> "1".equals(text(row(list, 0), R.id.row_recycler_view_discuss_tvCountLike))));
        // Pressing dislike after like must move the reaction rather than add a second one: likes
        // return to 0 and dislikes become 1.
        row(list, 0).findViewById(R.id.row_recycler_view_discuss_ibtDisLike).performClick();
        assertTrue("changed to dislike", AppHost.runUntil(10000,
                () -> "0".equals(text(row(list, 0), R.id.row_recycler_view_discuss_tvCountLike))
                        && "1".equals(text(row(list, 0), R.id.row_recycler_view_discuss_tvCountDisLike))));
    }

    @Test
    public void j22_voteForATeamShowsLikesAndShares() throws Exception {
        MainActivity main = AppHost.startMain();
        DetailMatchFragment detail = openMatch(main, (a, b) -> true);
        View v = openVoteTab(detail).getView();
        String id = matchId(detail);

        // Clicking the home side votes as this device. The label is polled until it equals the
        // backend's current home count followed by " like".
        v.findViewById(R.id.fragment_detail_match_content_discuss_vTeamA).performClick();
        assertTrue(AppHost.runUntil(10000, () -> text(v, R.id.fragment_detail_match_content_discuss_tvLikeTeamA)
                .equals(votes(id)[0] + " like")));
        // votes() asks as a separate device sending zeros, so reading the counts does not add a
        // vote of its own.
        int[] afterA = votes(id);
        assertVotes(v, afterA);
        // The home count must be above zero, because this device's vote was just counted for it.
        assertTrue("this device is counted for the home side", afterA[0] > 0);

        // Voting for the away side afterwards must move this device's vote: away rises by one, and
        // the next lines check that home falls by one.
        v.findViewById(R.id.fragment_detail_match_content_discuss_vTeamB).performClick();
        assertTrue(AppHost.runUntil(10000, () -> text(v, R.id.fragment_detail_match_content_discuss_tvLikeTeamB)
                .equals((afterA[1] + 1) + " like")));
        int[] afterB = votes(id);
        assertEquals(afterA[0] - 1, afterB[0]);
        assertVotes(v, afterB);
    }

    @Test
    public void j23_computerPredictionShowsPowerAndTips() throws Exception {
        MainActivity main = AppHost.startMain();
        DetailMatchFragment detail = openMatch(main, (a, b) -> true);
        // The action bar's computer button replaces the detail with the prediction screen in the
        // same content frame.
        main.findViewById(R.id.fragment_actionbar_detail_of_match_ibtComputer).performClick();
        assertTrue(AppHost.runUntil(5000, () -> content(main) instanceof ComputerGuessFragment));
        View v = content(main).getView();
        // The prediction is loaded asynchronously, and a non-empty home power text shows that it
        // has arrived.
        assertTrue("prediction shown", AppHost.runUntil(10000, () -> !text(v, R.id.fragment_computer_guess_tvPowerDoiA).isEmpty()));

        JSONObject p = first("wsFootBall_MayTinhDuDoan", "iID_MaTran", matchId(detail));
        double a = p.getDouble("rTongDiem_DoiNha"), b = p.getDouble("rTongDiem_DoiKhach");
        // Home power is the home share of the two totals, rounded. For example a = 3.0 and b = 1.0
        // give round(75.0) = 75, so the labels read 75% and 25%.
        long power = Math.round(a * 100 / (a + b));
        assertEquals(power + "%", text(v, R.id.fragment_computer_guess_tvPowerDoiA));
        assertEquals((100 - power) + "%", text(v, R.id.fragment_computer_guess_tvPowerDoiB));
        // The overall progress bar carries the away share, 100 minus the home power, not the home
        // share itself.
        assertEquals(100 - power, ((ProgressBar) v.findViewById(R.id.fragment_computer_guess_pbOverRall)).getProgress());
        // sPic holds tips separated by '|'. The first three parts fill the chosen-team label and
        // two tip labels, each prefixed with "√ ", and the third part goes to tvTipSelected3.
        String[] tips = p.getString("sPic").split("\\|");
        assertEquals("√ " + tips[0], text(v, R.id.fragment_computer_guess_tvTenDoiComputerSelect));
        assertEquals("√ " + tips[1], text(v, R.id.fragment_computer_guess_tvTipSelected1));
        assertEquals("√ " + tips[2], text(v, R.id.fragment_computer_guess_tvTipSelected3));
        // The form screen is nested as a child fragment inside the prediction screen's detail
        // frame.
        assertTrue("form below", AppHost.runUntil(5000, () -> content(main).getChildFragmentManager()
                .findFragmentById(R.id.fragment_computer_guess_flContentDetail) instanceof StatisticalTeamContentFragment));
        // after a reload, Back walks the screens, not the frames inside them: the match, the live scores
        main.findViewById(R.id.fragment_actionbar_refresh_ibtReLoad).performClick();
        // A short pause lets the reload start, so that the wait below does not see a loading
        // dialog that has not appeared yet.
        AppHost.runUntil(300, () -> false);
        // The reload is over once no child fragment is tagged "LoadingDialog".
        assertTrue(AppHost.runUntil(10000, () -> content(main).getChildFragmentManager().findFragmentByTag("LoadingDialog") == null));
        pressBack(main);
        assertTrue(content(main) instanceof DetailMatchFragment);
        pressBack(main);
        assertTrue(content(main) instanceof LiveScoreFragment);
    }

    @Test
    public void j24_formAndTablePositionsOfBothTeams() throws Exception {
        // Preferably a match whose away side's clean sheets and conceding matches away differ, so
        // that the "Matches conceding" row tells the two counts apart.
        Set<String> pairs = new HashSet<>();
        // Scans matches 501 to 540 and keeps the "home|away" names of every match whose away
        // clean-sheet and away conceding counts differ, for openMatch to prefer.
        for (int id = 501; id <= 540; id++) {
            JSONObject f = first("wsFootBall_Phong_Do_ChiTiet", "iID_MaTran", "" + id);
            if (!f.getString("DoiKhach_SoTran_SachLuoi_SanKhach").equals(f.getString("DoiKhach_SoTran_LotLuoi_SanKhach")))
                pairs.add(f.getString("sTenDoiNha") + "|" + f.getString("sTenDoiKhach"));
        }
        MainActivity main = AppHost.startMain();
        // A listed pair earns a row 2 points in openMatch, but when no listed pair is on the live
        // list another match still opens.
        DetailMatchFragment detail = openMatch(main, (a, b) -> pairs.contains(a + "|" + b));
        String id = matchId(detail);
        main.findViewById(R.id.fragment_actionbar_detail_of_match_ibtPhongDo).performClick();
        assertTrue(AppHost.runUntil(5000, () -> content(main) instanceof StatisticalTeamFragment));
        RecyclerView list = content(main).getView().findViewById(R.id.fragment_statistical_team_rcvContent);

        JSONObject form = first("wsFootBall_Phong_Do_ChiTiet", "iID_MaTran", id);
        // The form table is requested with the key sMaTran, not iID_MaTran as in the other calls.
        JSONArray table = new JSONArray(AppHost.post("wsFootBall_Phong_Do", "sMaTran", id));
        // The number of type -6 rows must equal the table's entry count plus one.
        assertTrue("table rows", AppHost.runUntil(10000, () -> countType(list, -6) == table.length() + 1));
        assertTrue("form rows", AppHost.runUntil(10000, () -> countType(list, -4) > 0));
        String conceding = main.getString(R.string.text_label_so_tran_lot_luoi);
        int found = 0;
        // Every type -4 row titled with the conceding label is checked, and its values must match
        // the whole-match conceding counts. These are not the away-only fields used to choose the
        // match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != -4) continue;
            View r = row(list, i);
            if (!conceding.equals(text(r, R.id.row_recycler_view_statistical_team_content_1_tvTitle))) continue;
            found++;
            assertEquals(form.getString("DoiNha_SoTran_LotLuoi"), text(r, R.id.row_recycler_view_statistical_team_content_1_tvTextIndexTeamA));
            assertEquals(form.getString("DoiKhach_SoTran_LotLuoi"), text(r, R.id.row_recycler_view_statistical_team_content_1_tvTextIndexTeamB));
        }
        // At least one conceding row must be found, so the loop cannot pass without checking
        // anything.
        assertTrue(found > 0);
    }

    @Test
    public void j25_leagueStandingsFromTheLeagueHeader() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView live = liveList(main);
        View header = null;
        // The loop stops at the first row of type -2, whose title text is the league name.
        for (int i = 0; header == null && i < live.getAdapter().getItemCount(); i++)
            if (live.getAdapter().getItemViewType(i) == -2) header = row(live, i);
        assertNotNull("a league header", header);
        String league = text(header, R.id.row_recycler_view_live_score_tournaments_tvTitle);
        // The header's table icon opens the standings screen, whose league title must match the
        // header's title.
        header.findViewById(R.id.row_recycler_view_live_score_tournaments_imvTableRating).performClick();
        assertTrue(AppHost.runUntil(5000, () -> content(main) instanceof TableRatingTeamFragment));
        assertEquals(league, text(content(main).getView(), R.id.fragment_table_rating_team_tvTenGiai));
        assertStandings(content(main));
    }

    @Test
    public void j26_tournamentPageShowsGroupsScheduleAndStadiums() throws Exception {
        MainActivity main = AppHost.startMain();
        // The quick menu fills asynchronously, so the test waits for at least one entry before
        // searching it.
        LinearLayout menu = content(main).getView().findViewById(R.id.fragment_live_score_llQuickMenu);
        assertTrue("quick menu", AppHost.runUntil(10000, () -> menu.getChildCount() > 0));
        View worldCup = null;
        // Each quick-menu child carries a LeagueSoccer in its tag, and the entry with league code
        // 2422408 is the one clicked.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (((LeagueSoccer) menu.getChildAt(i).getTag()).getMaGiai() == 2422408) worldCup = menu.getChildAt(i);
        worldCup.performClick();
        // built here rather than by AppHost.follow so that it can be closed at the end: its schedule
        // keeps the league's lists in the shared DataManager until it is destroyed
        ActivityController<LeaguesActivity> page = Robolectric.buildActivity(LeaguesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        try {
            showTournament(page.get());
        } finally {
            page.pause().stop().destroy();
        }
    }

    private static void showTournament(LeaguesActivity leagues) throws Exception {
        // The league code reached LeaguesActivity through the intent started by the quick-menu
        // click.
        assertEquals(2422408, leagues.getMaGiai());

        JSONArray table = new JSONArray(AppHost.post("wsFootBall_BangXepHang", "iID_MaGiai", "2422408"));
        Set<String> groups = new HashSet<>();
        // Groups are the distinct sTieuDeBXH titles of the standings, so the groups list must show
        // one row per distinct title.
        for (int i = 0; i < table.length(); i++) groups.add(table.getJSONObject(i).getString("sTieuDeBXH"));
        RecyclerView groupList = fragment(leagues, GroupsTeamFragment.class).getView().findViewById(R.id.view_recycler_view_refresh_rcvContent);
        assertTrue("groups", AppHost.runUntil(10000, () -> groupList.getAdapter().getItemCount() == groups.size()));

        leagues.findViewById(R.id.activity_leagues_btStadium).performClick();
        // The stadiums tab must show one row per stadium that the backend returns for the league.
        int stadiums = new JSONArray(AppHost.post("wsFootBall_SVD", "iID_MaGiai", "2422408")).length();
        RecyclerView stadiumList = fragment(leagues, StadiumListFragment.class).getView().findViewById(R.id.view_recycler_view_refresh_rcvContent);
        assertTrue("stadiums", AppHost.runUntil(10000, () -> stadiumList.getAdapter().getItemCount() == stadiums));

        leagues.findViewById(R.id.activity_leagues_btSchedule).performClick();
        // The schedule tab must show one row per game that the backend returns for the league.
        JSONArray games = new JSONArray(AppHost.post("wsFootBall_LiveScore_Euro", "iID_MaGiai", "2422408"));
        RecyclerView schedule = fragment(leagues, TeamsMatchFragment.class).getView().findViewById(R.id.view_recycler_view_refresh_rcvContent);
        assertTrue("schedule", AppHost.runUntil(10000, () -> schedule.getAdapter().getItemCount() == games.length()));

        // A team tapped on the groups tab lists only its own matches ("Brazil" holds group B's letter).
        leagues.findViewById(R.id.activity_leagues_btGroup).performClick();
        RecyclerView groupTab = fragment(leagues, GroupsTeamFragment.class).getView().findViewById(R.id.view_recycler_view_refresh_rcvContent);
        assertTrue("groups again", AppHost.runUntil(10000, () -> groupTab.getAdapter().getItemCount() == groups.size()));
        // The first group row's team container holds one child per team, and it is searched for
        // the team to tap.
        ViewGroup teams = row(groupTab, 0).findViewById(R.id.row_group_recycler_view_llTeam);
        int own = 0;
        // The expected count is every game with Brazil on either side, taken from the full list
        // fetched above.
        for (int i = 0; i < games.length(); i++)
            if (games.getJSONObject(i).getString("sTenDoiNha").equals("Brazil") || games.getJSONObject(i).getString("sTenDoiKhach").equals("Brazil")) own++;
        // The loop starts at child 1, so child 0 is never clicked. In each later child, the second
        // view is the team name text.
        for (int i = 1; i < teams.getChildCount(); i++)
            if (((TextView) ((ViewGroup) teams.getChildAt(i)).getChildAt(1)).getText().toString().equals("Brazil")) teams.getChildAt(i).performClick();
        // The count is copied into an effectively final local so that the lambda below can read
        // it.
        int brazilGames = own;
        assertTrue("Brazil's matches", AppHost.runUntil(10000, () -> schedule.getAdapter().getItemCount() == brazilGames));
        View game = row(schedule, 0);
        String home = text(game, R.id.row_recycler_view_leagues_team_match_tvTeamAName);
        // Tapping a game leaves LeaguesActivity for MainActivity, which AppHost.follow builds from
        // the started intent.
        game.findViewById(R.id.row_recycler_view_leagues_team_match_llTeamMatch).performClick();
        MainActivity shown = AppHost.follow(leagues);
        // The detail screen counts as the tapped game once its home team name matches the row's
        // home name.
        assertTrue(AppHost.runUntil(10000, () -> content(shown) instanceof DetailMatchFragment
                && home.equals(text(content(shown).getView(), R.id.fragment_detail_match_tvTenDoiA))));
    }

    @Test
    public void j27_leaguesByCountryOpenMatchesCupsEventsAndTables() throws Exception {
        MainActivity main = AppHost.startMain();
        // The selected language is passed to each backend lookup, so the names match those the app
        // displays.
        String lang = User.getInstance().getLanguageSelected();
        openNation(main, LiveNationsFragment.class, name("wsFootBall_Quocgia_Live", "iID_MaQuocGia", "2", "sTenQuocGia", lang));
        clickRow(main, R.id.fragment_league_of_nations_rcvContent, name("wsFootBall_Giai_Theo_QuocGia_Live", "iID_MaGiai", "101", "sTenGiai", lang, "iID_MaQuocGia", "2"));
        assertTrue(AppHost.runUntil(5000, () -> content(main) instanceof ListMatchOfLeagueFragment));
        JSONArray games = new JSONArray(AppHost.post("wsFootBall_Lives_Theo_Giai", "iID_MaGiai", "101", "sLang", lang));
        RecyclerView matches = content(main).getView().findViewById(R.id.fragment_list_match_of_league_rcvContent);
        assertTrue("league matches", AppHost.runUntil(10000, () -> matches.getAdapter().getItemCount() == games.length()));
        // endsWith is used because match rows may put a league position such as "[2]" before the
        // name.
        assertTrue(text(row(matches, 0), R.id.row_recycler_view_match_tvTenDoiA).endsWith(games.getJSONObject(0).getString("sTenDoiNha")));

        String international = name("wsFootBall_Quocgia_Live", "iID_MaQuocGia", "1", "sTenQuocGia", lang);
        openNation(main, LiveNationsFragment.class, international);
        // This cup opens its rounds screen inside MainActivity rather than a list of matches.
        clickRow(main, R.id.fragment_league_of_nations_rcvContent, name("wsFootBall_Giai_Theo_QuocGia_Live", "iID_MaGiai", "28", "sTenGiai", lang, "iID_MaQuocGia", "1"));
        assertTrue("a cup opens its rounds", AppHost.runUntil(5000, () -> content(main) instanceof RotationMatchOfLeagueFragment));
        // The Nations tab is opened again because the previous click replaced the content frame.
        openNation(main, LiveNationsFragment.class, international);
        clickRow(main, R.id.fragment_league_of_nations_rcvContent, name("wsFootBall_Giai_Theo_QuocGia_Live", "iID_MaGiai", "27", "sTenGiai", lang, "iID_MaQuocGia", "1"));
        // League 27 starts LeaguesActivity instead of opening a fragment, and the league code is
        // passed as the int extra "Ma_Giai_Dau".
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaguesActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(27, event.getIntExtra("Ma_Giai_Dau", -1));

        // The ranking tab is checked against the non-live methods wsFootBall_Quocgia and
        // wsFootBall_Giai_Theo_QuocGia.
        openNation(main, RankingNationFragment.class, name("wsFootBall_Quocgia", "iID_MaQuocGia", "2", "sTenQuocGia", lang));
        clickRow(main, R.id.fragment_league_of_nations_rcvContent, name("wsFootBall_Giai_Theo_QuocGia", "iID_MaGiai", "101", "sTenGiai", lang, "iID_MaQuocGia", "2"));
        assertTrue(AppHost.runUntil(5000, () -> content(main) instanceof TableRatingTeamFragment));
        // The standings screen receives its league code as a String argument, and assertStandings
        // reads that same argument.
        assertEquals("101", content(main).getArguments().getString("Ma_Giai_Dau"));
        assertStandings(content(main));

        // Searching the countries: a shortened text shows again the countries that match it.
        View nations = nationsTab(main, LiveNationsFragment.class);
        RecyclerView list = nations.findViewById(R.id.fragment_nations_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> list.getAdapter().getItemCount() > 0));
        main.findViewById(R.id.fragment_actionbar_nations_ibtSearch).performClick();
        EditText search = nations.findViewById(R.id.view_search_content_edtContent);
        JSONArray all = new JSONArray(AppHost.post("wsFootBall_Quocgia_Live", "sLang", lang));
        String england = name("wsFootBall_Quocgia_Live", "iID_MaQuocGia", "2", "sTenQuocGia", lang);
        // Searching the full name and then only its first letter checks that a shorter text widens
        // the list again, instead of filtering rows that are already filtered.
        for (String typed : new String[]{england, england.substring(0, 1)}) {
            search.setText(typed);
            // The search runs on the editor's search action, not on each text change.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            // The expected list keeps the backend's order and matches case-insensitively on a
            // substring, and the assertion compares order as well as content.
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("sTenQuocGia").toLowerCase().contains(typed.toLowerCase())) expected.add(all.getJSONObject(i).getString("sTenQuocGia"));
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) shown.add(text(row(list, i), R.id.row_recycler_view_nation_tvName));
            assertEquals(typed, expected, shown);
        }

        // Turning the phone shows the live list; Back returns to the countries, a country's leagues or a league's matches.
        MainActivity turned = AppHost.turnAndGoBack(main);
        openNation(turned, LiveNationsFragment.class, england);
        turned = AppHost.turnAndGoBack(turned);
        clickRow(turned, R.id.fragment_league_of_nations_rcvContent, name("wsFootBall_Giai_Theo_QuocGia_Live", "iID_MaGiai", "101", "sTenGiai", lang, "iID_MaQuocGia", "2"));
        // The pause lets the league's matches start loading before the phone is turned again.
        AppHost.runUntil(300, () -> false);
        AppHost.turnAndGoBack(turned);
    }

    // ------------------------------------------------------------------- rules and branches

    @Test
    public void discussSendNeedsTextThenLogin() throws Exception {
        MainActivity main = AppHost.startMain();
        DetailMatchFragment detail = openMatch(main, (a, b) -> true);
        View v = openVoteTab(detail).getView();
        // The test logs out before sending, so that a non-empty message reaches the login check.
        User.getInstance().logout();
        // A snapshot of the comment list, which must still be identical at the end.
        String before = AppHost.post("Get_List_MatchComment", "iID_MaTran", matchId(detail));

        // An empty send must fail on missing text first, and only a message with text reaches the
        // not-logged-in check.
        v.findViewById(R.id.fragment_detail_match_content_discuss_btSend).performClick();
        assertEquals(main.getString(R.string.text_msg_no_data), ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.fragment_detail_match_content_discuss_edtMsg)).setText("guest words");
        v.findViewById(R.id.fragment_detail_match_content_discuss_btSend).performClick();
        assertEquals(main.getString(R.string.text_msg_not_login), ShadowToast.getTextOfLatestToast());
        // The pause gives any request the app might have sent time to land before the comment list
        // is compared again.
        AppHost.runUntil(1000, () -> false);
        assertEquals(before, AppHost.post("Get_List_MatchComment", "iID_MaTran", matchId(detail)));
    }

    @Test
    public void postponedMatchOpensOnTheVoteTabWithThePostponedLabel() throws Exception {
        // Match 532 of the stand-in is postponed: no score, so the detail opens on the Vote tab.
        MainActivity main = AppHost.startMain();
        String lang = User.getInstance().getLanguageSelected();
        openNation(main, LiveNationsFragment.class, name("wsFootBall_Quocgia_Live", "iID_MaQuocGia", "4", "sTenQuocGia", lang));
        clickRow(main, R.id.fragment_league_of_nations_rcvContent, name("wsFootBall_Giai_Theo_QuocGia_Live", "iID_MaGiai", "103", "sTenGiai", lang, "iID_MaQuocGia", "4"));
        assertTrue(AppHost.runUntil(5000, () -> content(main) instanceof ListMatchOfLeagueFragment));
        JSONArray games = new JSONArray(AppHost.post("wsFootBall_Lives_Theo_Giai", "iID_MaGiai", "103", "sLang", lang));
        RecyclerView matches = content(main).getView().findViewById(R.id.fragment_list_match_of_league_rcvContent);
        assertTrue(AppHost.runUntil(10000, () -> matches.getAdapter().getItemCount() == games.length()));
        int pos = -1;
        // Finds the list position of match 532 in the league's game order, which the list is
        // expected to follow.
        for (int i = 0; i < games.length(); i++) if (games.getJSONObject(i).getInt("iID_MaTran") == 532) pos = i;
        row(matches, pos).findViewById(R.id.row_recycler_view_match_viewMain).performClick();
        DetailMatchFragment detail = awaitDetail(main);
        View v = detail.getView();
        assertEquals("532", matchId(detail));
        // The pager opens at index 3, the tab that openVoteTab also selects.
        assertEquals(3, ((ViewPager) v.findViewById(R.id.fragment_detail_match_vpContent)).getCurrentItem());
        assertEquals(main.getString(R.string.text_label_postpone), text(v, R.id.fragment_detail_match_tvHT));
        // The home score text must be empty for this match.
        assertEquals("", text(v, R.id.fragment_detail_match_tvTySoDoiA));
    }

    // ----------------------------------------------------------------------------- helpers

    private static String tabText(ViewGroup strip, int index) {
        // Returns the text of the first visible TextView among the tab view's direct children, or
        // null if there is none.
        ViewGroup tabView = (ViewGroup) strip.getChildAt(index);
        for (int i = 0; i < tabView.getChildCount(); i++)
            if (tabView.getChildAt(i) instanceof TextView && tabView.getChildAt(i).getVisibility() == View.VISIBLE)
                return ((TextView) tabView.getChildAt(i)).getText().toString();
        return null;
    }

    /** Logs in from the splash's login form and returns the MainActivity that the splash opens. */
    private static MainActivity loginAndStart(String name, String password) throws Exception {
        // AppHost.launch returns the splash, and running its started services lets the splash
        // proceed before the login button is used.
        SplashActivity splash = AppHost.launch();
        AppHost.runStartedServices();
        splash.findViewById(R.id.activity_splash_btLogin).performClick();
        // The wait uses the literal tag "LoginDialog", and the lookup below uses LoginDialog's
        // simple name, so the two must be the same string.
        AppHost.runUntil(2000, () -> splash.getSupportFragmentManager().findFragmentByTag("LoginDialog") != null);
        View form = splash.getSupportFragmentManager().findFragmentByTag(LoginDialog.class.getSimpleName()).getView();
        ((EditText) form.findViewById(R.id.fragment_dialog_login_et_username)).setText(name);
        ((EditText) form.findViewById(R.id.fragment_dialog_login_et_password)).setText(password);
        form.findViewById(R.id.fragment_dialog_login_btLogin).performClick();
        // Login is complete only when the user is logged in and the stored name equals the one
        // typed into the form.
        assertTrue("logged in", AppHost.runUntil(20000, () -> User.getInstance().isDangNhap()
                && name.equals(User.getInstance().getName())));
        // A one-element array lets the polling lambda hand the followed activity back out.
        MainActivity[] main = new MainActivity[1];
        assertTrue(AppHost.runUntil(20000, () -> {
            try {
                // follow is retried until the splash has started MainActivity, and any exception
                // it throws is rethrown unchecked.
                return (main[0] = AppHost.follow(splash)) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
        return main[0];
    }

    private static RecyclerView liveList(MainActivity main) throws Exception {
        RecyclerView list = content(main).getView().findViewById(R.id.fragment_live_score_rcvContent);
        // The list must have an adapter and more than one row before any row is read.
        assertTrue("live-score rows", AppHost.runUntil(20000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        return list;
    }

    /** Clicks the main area of a live-score match row: one whose teams fit and that has finished if there is one. */
    private static DetailMatchFragment openMatch(MainActivity main, BiPredicate<String, String> teams) throws Exception {
        RecyclerView list = liveList(main);
        int chosen = -1, best = -1;
        // A row scores 2 if its teams fit and 1 if it shows "FT", and the loop stops at the first
        // row that scores 3. Otherwise it keeps the first row with the highest score. For example
        // a fitting row that is not finished (2) beats a finished row that does not fit (1).
        for (int i = 0; i < list.getAdapter().getItemCount() && best < 3; i++) {
            // Only rows of type -3 are scored.
            if (list.getAdapter().getItemViewType(i) != -3) continue;
            View r = row(list, i);
            int score = (fits(r, teams) ? 2 : 0) + ("FT".equals(text(r, R.id.row_recycler_view_match_tvThoiGianTranDau)) ? 1 : 0);
            if (score > best) {
                best = score;
                chosen = i;
            }
        }
        // chosen stays -1 only when the list has no row of type -3.
        assertTrue("a match row", chosen >= 0);
        View target = row(list, chosen);
        target.findViewById(R.id.row_recycler_view_match_viewMain).performClick();
        return awaitDetail(main);
    }

    /** Whether a match row's teams fit; the rows show league positions beside the names, e.g. "[2]France". */
    private static boolean fits(View row, BiPredicate<String, String> teams) {
        // The pattern strips any bracketed digits, so "[2]France" becomes "France" before the
        // predicate sees it.
        return teams.test(text(row, R.id.row_recycler_view_match_tvTenDoiA).replaceAll("\\[\\d*]", ""),
                text(row, R.id.row_recycler_view_match_tvTenDoiB).replaceAll("\\[\\d*]", ""));
    }

    /** The detail screen once its first answer has built the tabs. */
    private static DetailMatchFragment awaitDetail(MainActivity main) throws Exception {
        // The pager gets its adapter only after the first answer has built the tabs, so its
        // presence marks the detail as loaded.
        assertTrue("detail loaded", AppHost.runUntil(15000, () -> content(main) instanceof DetailMatchFragment
                && content(main).getView() != null
                && ((ViewPager) content(main).getView().findViewById(R.id.fragment_detail_match_vpContent)).getAdapter() != null));
        // The pause lets the tab fragments attach after the adapter is set.
        AppHost.runUntil(300, () -> false);
        return (DetailMatchFragment) content(main);
    }

    private static String matchId(DetailMatchFragment detail) {
        // The match id is read from the detail's "Ma_Tran" argument, the id the tests send back to
        // the backend.
        return detail.getArguments().getString("Ma_Tran");
    }

    private static void clickTab(DetailMatchFragment detail, int index) throws Exception {
        ViewGroup tabs = detail.getView().findViewById(R.id.fragment_detail_match_tbContent);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        ViewPager pager = detail.getView().findViewById(R.id.fragment_detail_match_vpContent);
        // The pager must reach the tab, and the pause after it lets that tab's fragment build its
        // view.
        assertTrue(AppHost.runUntil(5000, () -> pager.getCurrentItem() == index));
        AppHost.runUntil(300, () -> false);
    }

    private static DiscussDetailMatchFragment openVoteTab(DetailMatchFragment detail) throws Exception {
        clickTab(detail, 3);
        DiscussDetailMatchFragment discuss = tab(detail, DiscussDetailMatchFragment.class);
        // the comment list has loaded once its loading dialog is gone
        AppHost.runUntil(5000, () -> discuss.getFragmentManager().findFragmentByTag("LoadingDialog") == null);
        return discuss;
    }

    private static <T extends Fragment> T tab(DetailMatchFragment detail, Class<T> type) {
        // The tabs are child fragments of the detail, and find searches them depth-first.
        return fragmentOf(detail.getChildFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        // Polls until the fragment exists and has a view, then fragmentOf asserts it is present.
        AppHost.runUntil(5000, () -> find(activity.getSupportFragmentManager().getFragments(), type) != null
                && find(activity.getSupportFragmentManager().getFragments(), type).getView() != null);
        return fragmentOf(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T fragmentOf(java.util.List<Fragment> fragments, Class<T> type) {
        T found = find(fragments, type);
        // The assertion message is the wanted type's simple name, so a failure shows which screen
        // was missing.
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            // The search descends only into added fragments, and a matching fragment at one level
            // wins over anything nested deeper.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static void pressBack(MainActivity main) throws Exception {
        // A full back press needs a down and an up event, followed by a pause for the fragment
        // transaction.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.runUntil(300, () -> false);
    }

    private static Fragment content(MainActivity main) {
        // The current screen is whatever fragment fills MainActivity's content frame, found
        // through AppHost.fragmentIn.
        return AppHost.fragmentIn(main, R.id.activity_main_flContent);
    }

    /** The bound view of a list row, scrolled into place in a list laid out at a phone's size (the room it gets here is the screenshots' matter). */
    private static View row(RecyclerView list, int position) {
        // The list is scrolled first, and each poll then measures and lays it out at 1080 × 4000.
        // findViewHolderForAdapterPosition returns null until the position has a bound holder.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        try {
            AppHost.runUntil(5000, () -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
            });
        } catch (InterruptedException e) {
            // runUntil can be interrupted, and that exception is rethrown unchecked so callers
            // need not declare it.
            throw new RuntimeException(e);
        }
        assertNotNull("row " + position, holder[0]);
        return holder[0].itemView;
    }

    private static int countType(RecyclerView list, int type) {
        int n = 0;
        // Counts the adapter positions whose view type equals type, whether or not those rows are
        // laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == type) n++;
        return n;
    }

    private static String text(View parent, int id) {
        // Assumes the view with that id is a TextView and returns its current text.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the Nations bottom tab, the given pager tab, then the nation row with that name. */
    private static void openNation(MainActivity main, Class<? extends Fragment> tabType, String nation) throws Exception {
        // The nation row is looked up by its exact displayed name inside the chosen tab's list.
        clickRowIn(main, nationsTab(main, tabType).findViewById(R.id.fragment_nations_rcvContent), nation);
    }

    /** Opens the Nations bottom tab and the given pager tab; returns that tab's view. */
    private static View nationsTab(MainActivity main, Class<? extends Fragment> tabType) throws Exception {
        main.findViewById(R.id.activity_main_ibtNational).performClick();
        // The Nations bottom tab loads its content asynchronously, so the test waits until the tab
        // layout exists.
        AppHost.runUntil(5000, () -> content(main) != null && content(main).getView() != null
                && content(main).getView().findViewById(R.id.fragment_main_tournament_nation_tbContent) != null);
        ViewGroup tabs = content(main).getView().findViewById(R.id.fragment_main_tournament_nation_tbContent);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabType == LiveNationsFragment.class ? 0 : 1).performClick();
        Fragment tab = fragmentOf(content(main).getChildFragmentManager().getFragments(), tabType);
        assertTrue(AppHost.runUntil(5000, () -> tab.getView() != null));
        return tab.getView();
    }

    private static void clickRow(MainActivity main, int listId, String name) throws Exception {
        // The content must already show the list with that id, because clicks before this may have
        // replaced the screen.
        assertTrue(AppHost.runUntil(5000, () -> content(main).getView() != null && content(main).getView().findViewById(listId) != null));
        clickRowIn(main, content(main).getView().findViewById(listId), name);
    }

    private static void clickRowIn(MainActivity main, RecyclerView list, String name) throws Exception {
        // Rows are read in order, the first row whose name text equals name is clicked, and the
        // pause lets the click's transaction run.
        assertTrue("rows of " + name, AppHost.runUntil(10000, () -> list.getAdapter().getItemCount() > 0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (name.equals(text(r, R.id.row_recycler_view_nation_tvName))) {
                r.performClick();
                AppHost.runUntil(300, () -> false);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The name field of the stand-in's row with the given id field. */
    private static String name(String method, String idField, String id, String nameField, String lang, String... params) throws Exception {
        // Builds the request as "sLang", lang, followed by the extra pairs. name(m,
        // "iID_MaTiran"... with params "iID_MaQuocGia", "2" sends {"sLang", lang, "iID_MaQuocGia",
        // "2"}.
        String[] kv = new String[params.length + 2];
        kv[0] = "sLang";
        kv[1] = lang;
        System.arraycopy(params, 0, kv, 2, params.length);
        JSONArray rows = new JSONArray(AppHost.post(method, kv));
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getString(idField).equals(id)) return rows.getJSONObject(i).getString(nameField);
        throw new AssertionError(method + " has no " + id);
    }

    /** Checks a standings screen against the stand-in's table of the same league. */
    private static void assertStandings(Fragment screen) throws Exception {
        // The table is requested for the league code in the screen's own "Ma_Giai_Dau" argument,
        // so both sides describe the same league.
        JSONArray table = new JSONArray(AppHost.post("wsFootBall_BangXepHang", "iID_MaGiai", screen.getArguments().getString("Ma_Giai_Dau")));
        RecyclerView list = screen.getView().findViewById(R.id.fragment_table_rating_team_rcvContent);
        // There must be one type -6 row per table entry, and one type -7 row per distinct
        // sTieuDeBXH title.
        assertTrue("standings", AppHost.runUntil(10000, () -> countType(list, -6) == table.length()));
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < table.length(); i++) titles.add(table.getJSONObject(i).getString("sTieuDeBXH"));
        assertEquals(titles.size(), countType(list, -7));
        // Row 1, the row after position 0, must show the first table entry's team and points.
        View top = row(list, 1);
        assertEquals(table.getJSONObject(0).getString("sTenDoi"), text(top, R.id.row_recycler_view_statistical_team_ranking_team_info_tvTendoi));
        assertEquals(table.getJSONObject(0).getString("sDiem"), text(top, R.id.row_recycler_view_statistical_team_ranking_team_info_tvDiem));
    }

    /** The stand-in's vote counts {home, away} for a match, asked as a device that does not vote. */
    private static int[] votes(String id) {
        try {
            // Sends zero likes for both sides as the device "probe" and reads back the counts.
            // Errors become unchecked so that polling lambdas can call this.
            JSONObject o = new JSONObject(AppHost.post("wsFootBall_LikeMatch", "iID_MaTran", id, "sMaMay", "probe", "iLike_DoiNha", "0", "iLike_DoiKhach", "0"));
            return new int[]{o.getInt("iLike_DoiNha"), o.getInt("iLike_DoiKhach")};
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void assertVotes(View v, int[] counts) {
        // The share is truncated by integer division. Counts of 2 and 1 give 200 / 3 = 66, so the
        // labels read 66% and 34% and the bar shows 66.
        int share = counts[0] * 100 / (counts[0] + counts[1]);
        assertEquals(counts[0] + " like", text(v, R.id.fragment_detail_match_content_discuss_tvLikeTeamA));
        assertEquals(counts[1] + " like", text(v, R.id.fragment_detail_match_content_discuss_tvLikeTeamB));
        assertEquals(share + "%", text(v, R.id.fragment_detail_match_content_discuss_tvTeamA));
        assertEquals((100 - share) + "%", text(v, R.id.fragment_detail_match_content_discuss_tvTeamB));
        assertEquals(share, ((ProgressBar) v.findViewById(R.id.fragment_detail_match_content_discuss_pbTeamA)).getProgress());
    }

    private static int count(String list) {
        // Counts the comma-separated entries, so "a,b,c" gives 3 and an empty string gives 0.
        // split also drops trailing empty parts, so "a,b," gives 2.
        return list.isEmpty() ? 0 : list.split(",").length;
    }

    /** Substitutions made: the fourth part of "starters|subs|coach|substitutions". */
    private static int subs(String lineUp) {
        String[] parts = lineUp.split("\\|");
        // A line-up with fewer than four '|' parts has no substitutions. "s|b|c|x,y" gives 2.
        return parts.length > 3 ? count(parts[3]) : 0;
    }

    private static JSONObject first(String method, String... params) throws Exception {
        // Returns the first object of the backend's JSON array answer, and fails if the array is
        // empty.
        return new JSONArray(AppHost.post(method, params)).getJSONObject(0);
    }
}
