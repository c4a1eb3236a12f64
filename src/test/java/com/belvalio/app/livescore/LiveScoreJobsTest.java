/*
 * Tests that drive the app from its launcher under Robolectric against the local backend and check
 * what its screens show against what that backend answers at the same moment. Each test starts the
 * app through AppHost, finds the live-score RecyclerView and reads its rows through reflection on
 * the adapter's list. Expected sets come from the backend's web methods via ask(), or from its
 * match list and counters, read with reflection through the system class loader because the
 * backend runs outside Robolectric's loader. The later tests call the app's converter and update
 * task directly, without a screen. Static singletons are cleared before each test because one JVM
 * runs every test.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.abstracts.ContentRecyclerAdapter;
import com.belvalio.app.livescore.activities.LeaguesActivity;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.PlayerVideoActivity;
import com.belvalio.app.livescore.adapters.SuggestionsMatchAdapter;
import com.belvalio.app.livescore.fragments.content.DetailMatchFragment;
import com.belvalio.app.livescore.fragments.main.FavoriteMatchFragment;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.LeagueSoccer;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.moduls.UpdateDataInfoMatch;
import com.belvalio.app.livescore.utils.StateHelper;
import com.belvalio.app.livescore.webservices.ConvertDataRelust;
import com.belvalio.app.livescore.webservices.MethodRequest;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Live-score jobs J11-J19 (docs/jobs.md §3), each run from the app's start against the backend
 * stand-in, then the rules and branches those jobs rest on. The stand-in's answers are read over its
 * web contract (or its match list), so time-dependent data is compared with what it computes now.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreJobsTest {

    /**
     * AppHost.startBackend returns early once its server property is set, so every test class in
     * the JVM shares one backend and one port.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Each test is a fresh start of the app's process: the in-memory screen state (StateHelper) and the
     * local broadcasts (where the earlier tests' screens, never destroyed here, still listen) start empty.
     */
    @Before
    public void freshProcess() throws Exception {
        // Setting the static fields to null drops the instances left by earlier tests, so this
        // test does not inherit their screen state or receivers.
        field(StateHelper.class, "stateHelper").set(null, null);
        field(LocalBroadcastManager.class, "mInstance").set(null, null);
    }

    // ---------------------------------------------------------------- jobs

    /** J11: today's list fills page by page (load-more, also on a tall screen), and live pushes patch the listed scores in place. */
    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    public void j11_todayListLoadsPagesAndLivePushesPatchScores() throws Exception {
        // The tall-screen qualifier can let the first page fit without scrolling, so the list's
        // own load-more has to fire without a scroll gesture.
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        // The second page is only requested when the backend reports more than one page; otherwise
        // there is nothing to load.
        if (ask("wsFootBall_TotalPage").getJSONObject(0).getInt("Totalpage") > 1) loadSecondPage(list);

        // The list's resume started the match-change service; it listens on the app's socket.
        AppHost.runStartedServices();
        // The started service opens the app's socket.io connection; pushes sent before it connects
        // would be lost.
        assertTrue("socket not connected", AppHost.runUntil(10000, () -> AppController.getInstance().getSocket().connected()));
        List<MatchInfoSoccer> live = new ArrayList<>();
        // Statuses 2 to 4 are taken as live here; the goal patch is checked on the first two such
        // rows.
        for (MatchInfoSoccer m : matches(list))
            if (m.getStatus() >= 2 && m.getStatus() <= 4) live.add(m);
        assertTrue("fewer than two live matches listed", live.size() >= 2);
        String a = live.get(0).getMaTran(), b = live.get(1).getMaTran();
        // Event ids are built from the current second, so they differ from any id the app has
        // already applied and are not skipped as repeats.
        int n = (int) (System.currentTimeMillis() / 1000);
        // Two goals in one push, in the stand-in's event shape (header row first, newest event next).
        push("on_receive_matches_happen_events", List.of(event(n, "0", 0, ""), event(n, a, 2, "7-6,HT:3-2"), event(n - 1, b, 2, "5-4,HT:2-2")));
        // The lambda re-reads both goal views on every looper pass, because the patch lands
        // asynchronously after the push.
        assertTrue("pushed scores not shown", AppHost.runUntil(10000, () -> "7".equals(goal(list, a, true))
                && "6".equals(goal(list, a, false)) && "5".equals(goal(list, b, true)) && "4".equals(goal(list, b, false))));

        // Home, then back to the app, while the 20-second refresh of a page is on its way: the live-score
        // action bar is still shown, and each match once
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // idleFor advances the main looper's clock by 20 seconds and runs whatever falls due, so
        // the page refresh is already queued when the pause and resume below run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Instrumentation drives the same lifecycle callbacks, in the same order, that pressing
        // Home and returning would.
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        AppHost.runUntil(300, () -> false);
        // The live-score action bar's language button exists only while that action bar is shown.
        assertNotNull(main.findViewById(R.id.fragment_actionbar_live_score_ibtLang));
        // ids collapses into a set while matches keeps every row, so equal sizes mean no match was
        // listed twice.
        assertEquals(ids(list).size(), matches(list).size());

        // The system recreates the screen from its saved state: the live list shows, and so does the
        // restored one that Back returns to
        MainActivity again = AppHost.recreate(main);
        // Passing a Callable lets assertShows re-read both pages while it waits, since live data
        // moves on.
        Callable<Set<String>> today = () -> union(ids(ask("wsFootBall_Tran_Page", "page", "1")), ids(ask("wsFootBall_Tran_Page", "page", "2")));
        assertShows(liveList(again), today);
        // Back pops to the screen restored from saved state, which must still show the same day's
        // list.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertShows(liveList(again), today);
    }

    /** J12: a day of the strip shows that day's fixtures/results. */
    @Test
    public void j12_dayStripShowsThatDaysMatches() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        // The first page must show before any tab is tapped, so the tap is not raced by the
        // initial load.
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        int[] tabs = {R.id.fragment_live_score_llYesterday2, R.id.fragment_live_score_llYesterday1, R.id.fragment_live_score_llToday,
                R.id.fragment_live_score_llTomorrow1, R.id.fragment_live_score_llTomorrow2};
        // Days are tried in the order 1, -1, 2, -2; the tab index is day + 2, so -2 picks the
        // first tab (Yesterday2) and 2 the last (Tomorrow2). The first day with matches is checked
        // and the test returns; fail runs only when all four days are empty.
        for (int day : new int[]{1, -1, 2, -2}) {
            Set<String> want = matchesOfDay(day);
            if (want.isEmpty()) continue;
            View tab = main.findViewById(tabs[day + 2]);
            tab.performClick();
            assertShows(list, () -> want);
            assertTrue(tab.isSelected());
            assertFalse(main.findViewById(R.id.fragment_live_score_llToday).isSelected());
            return;
        }
        fail("no day of the strip has matches");
    }

    /** J13: the live / full-time / video buttons show the stand-in's filtered lists of today; a second tap clears it. */
    @Test
    public void j13_filtersLiveFinishedAndVideo() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        View live = main.findViewById(R.id.fragment_actionbar_live_score_ibtTime);
        // The first tap selects the live filter; the second must deselect it and bring back
        // today's first page.
        live.performClick();
        assertTrue(live.isSelected());
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Live")));
        live.performClick();
        assertFalse(live.isSelected());
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));

        // The flag button is the full-time filter and is compared with the backend's FT list.
        main.findViewById(R.id.fragment_actionbar_live_score_ibtFlag).performClick();
        assertShows(list, () -> ids(ask("wsFootBall_Tran_FT")));
        View video = main.findViewById(R.id.fragment_actionbar_live_score_ibtVideo);
        video.performClick();
        // Selecting video also deselects the flag button, so only one filter is active.
        assertTrue(video.isSelected() && !main.findViewById(R.id.fragment_actionbar_live_score_ibtFlag).isSelected());
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Video")));
        // Every row in the video list must show its video button.
        for (MatchInfoSoccer m : matches(list))
            assertEquals(View.VISIBLE, matchRow(list, m.getMaTran()).findViewById(R.id.row_recycler_view_match_ibtVideo).getVisibility());
    }

    /** J14: a quick-menu league lists that league's matches; an event league opens LeaguesActivity. */
    @Test
    public void j14_quickMenuLeagueAndEventLeague() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        ViewGroup menu = main.findViewById(R.id.fragment_live_score_llQuickMenu);
        // One regular league and one event league are taken from the quick menu; quickMenuItem
        // fails if either kind is missing.
        View league = quickMenuItem(menu, false), event = quickMenuItem(menu, true);
        int id = ((LeagueSoccer) league.getTag()).getMaGiai();
        league.performClick();
        // The league's id goes to the backend as a string parameter to get the expected matches.
        assertShows(list, () -> ids(ask("wsFootBall_LiveScore_VongDau", "iID_MaGiai", "" + id)));
        assertTrue(league.isSelected());
        assertFalse(main.findViewById(R.id.fragment_live_score_llToday).isSelected());

        while (shadowOf(main).getNextStartedActivity() != null) ;
        event.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LeaguesActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the event league's id in Ma_Giai_Dau; -1 would mean the extra is
        // missing.
        assertEquals(((LeagueSoccer) event.getTag()).getMaGiai(), intent.getIntExtra("Ma_Giai_Dau", -1));
        // The earlier league keeps its selection, showing that opening an event league leaves the
        // list's filter alone.
        assertTrue("an event league changed the selection", league.isSelected());
    }

    /** J15: the search box suggests today's matches by team name; a pick opens the match and counts the search. */
    @Test
    public void j15_searchMatchByTeamName() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        // The whole team list gives both the search text and the expected suggestions.
        JSONArray teams = ask("wsFootBall_DanhSachDoi");
        // The text is the first four lowercase letters of the last row's second team name, so the
        // name must have at least four characters.
        String text = teams.getJSONObject(teams.length() - 1).getString("sTenDoiKhach").substring(0, 4).toLowerCase();
        Set<String> want = new LinkedHashSet<>();
        for (int i = 0; i < teams.length(); i++) {
            JSONObject t = teams.getJSONObject(i);
            // A row is expected when the text occurs in either name, matched case-insensitively,
            // just as the suggestion filter is checked below.
            if ((t.getString("sTenDoiNha") + "|" + t.getString("sTenDoiKhach")).toLowerCase().contains(text))
                want.add(t.getString("iID_MaTran"));
        }
        // The counter is read before the search so the later check can require exactly one more.
        int searched = count("search:" + text);

        // The content ends at the bottom bar's top; the open search hides the bar and the list reaches the screen's bottom.
        View content = main.findViewById(R.id.activity_main_flContent), bar = main.findViewById(R.id.activity_main_llFunction);
        // Window positions are compared, so the content's bottom edge must meet the bar's top
        // exactly.
        assertEquals(windowY(bar), windowY(content) + content.getHeight());
        main.findViewById(R.id.fragment_actionbar_live_score_ibtSearch).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_search_content_vSearch).getVisibility());
        View screen = main.findViewById(android.R.id.content);
        // Once search opens, the bar is gone and the content's bottom must reach the bottom of the
        // screen's content view.
        assertTrue("blank strip under the list", AppHost.runUntil(2000, () -> bar.getVisibility() == View.GONE
                && windowY(content) + content.getHeight() == windowY(screen) + screen.getHeight()));
        AutoCompleteTextView box = main.findViewById(R.id.view_search_content_edtContent);
        // Before any text, the adapter holds one entry per team row, which shows the suggestion
        // data has loaded.
        assertTrue("no suggestions list", AppHost.runUntil(10000, () -> box.getAdapter() != null && box.getAdapter().getCount() == teams.length()));
        box.setText(text);
        SuggestionsMatchAdapter suggestions = (SuggestionsMatchAdapter) box.getAdapter();
        // Only the set of ids is compared, and the count check rules out duplicate rows behind the
        // same set.
        assertTrue("suggestions differ", AppHost.runUntil(10000, () -> ids(suggestions.getListSuggestions()).equals(want)
                && box.getAdapter().getCount() == want.size()));
        String picked = ((MatchInfoSoccer) box.getAdapter().getItem(0)).getMaTran();
        // The user taps the first row of the drop-down.
        box.showDropDown();
        // AutoCompleteTextView keeps its popup in the private mPopup field; reflection reaches the
        // drop-down's ListView to click a real row.
        ListView dropDown = ((ListPopupWindow) field(AutoCompleteTextView.class, "mPopup").get(box)).getListView();
        // The popup's rows exist only after layout, which needs the looper to run.
        assertTrue("drop-down not laid out", AppHost.runUntil(5000, () -> dropDown.getChildCount() > 0));
        dropDown.performItemClick(dropDown.getChildAt(0), 0, dropDown.getItemIdAtPosition(0));

        // The match opens in place inside the main content container, not as a new activity.
        assertTrue("match detail not opened", AppHost.runUntil(10000, () ->
                AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof DetailMatchFragment));
        assertEquals(picked, AppHost.fragmentIn(main, R.id.activity_main_flContent).getArguments().getString("Ma_Tran"));
        // The backend counts the search under the same text key; the count rises after the pick,
        // so the test waits for it.
        assertTrue("search not counted", AppHost.runUntil(10000, () -> count("search:" + text) == searched + 1));
    }

    /** J16: pinning a league of the second page moves its header and matches to the top, keeps every other row, and survives a reload. */
    @Test
    public void j16_pinLeagueToTop() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        // The league to pin must come from the second page, so both pages are loaded first.
        loadSecondPage(list);
        List<TypeObject> before = items(list);
        Set<String> firstPage = new LinkedHashSet<>();
        JSONArray first = ask("wsFootBall_Tran_Page", "page", "1");
        for (int i = 0; i < first.length(); i++) firstPage.add(first.getJSONObject(i).getString("iID_MaGiai"));
        // The scan starts at 1 and stops at the first header (type -2) whose league is not on page
        // 1; with none, get throws IndexOutOfBoundsException.
        int at = 1;
        while (!(before.get(at).getType() == -2 && !firstPage.contains(((TournamentsInfoSoccer) before.get(at)).getIdTournaments()))) at++;
        TournamentsInfoSoccer league = (TournamentsInfoSoccer) before.get(at);
        String id = league.getIdTournaments();
        List<TypeObject> want = new ArrayList<>(before);
        List<TypeObject> group = new ArrayList<>();
        // The group is the header plus the rows that follow it with the same league id; every row
        // is cast, as each row here carries a league id.
        for (int i = at; i < before.size() && ((TournamentsInfoSoccer) before.get(i)).getIdTournaments().equals(id); i++)
            group.add(before.get(i));
        // Example: rows [H1, m1, H2, m2, m3] with H2 pinned give [H2, m2, m3, H1, m1]; the other
        // rows keep their order.
        want.removeAll(group);
        want.addAll(0, group);

        row(list, at).findViewById(R.id.row_recycler_view_live_score_tournaments_imvPin).performClick();
        // Identity (==) is checked, so the same header object must reach the top, not a reloaded
        // copy.
        assertTrue("league not moved up", AppHost.runUntil(10000, () -> items(list).get(0) == league));
        assertEquals(want, items(list));
        // Row 0 is scrolled into view and its pin icon must be selected.
        assertTrue(row(list, 0).findViewById(R.id.row_recycler_view_live_score_tournaments_imvPin).isSelected());

        main.findViewById(R.id.fragment_actionbar_live_score_ibtReLoad).performClick();
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        loadSecondPage(list);
        // After reload the rows are new objects, so != shows the list was rebuilt and the id check
        // shows the pin stayed.
        assertTrue("pin lost on reload", AppHost.runUntil(10000, () -> items(list).get(0) != league
                && ((TournamentsInfoSoccer) items(list).get(0)).getIdTournaments().equals(id)));

        row(list, 0).findViewById(R.id.row_recycler_view_live_score_tournaments_imvPin).performClick();
        // getPinTournaments answers -1 for the league once it is unpinned.
        assertEquals(-1, User.getInstance().getPinTournaments(id));
        TypeObject pinnedTop = items(list).get(0);
        main.findViewById(R.id.fragment_actionbar_live_score_ibtReLoad).performClick();
        // The reload must give a new top row from another league, so the unpinned league no longer
        // leads.
        assertTrue("unpinned league stays on top", AppHost.runUntil(10000, () -> items(list).get(0) != pinnedTop
                && !((TournamentsInfoSoccer) items(list).get(0)).getIdTournaments().equals(id)));
    }

    /** J17: the row's star follows a match at the stand-in (keyed by the device token), a second tap unfollows. */
    @Test
    public void j17_followAndUnfollowMatch() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        String id = matches(list).get(0).getMaTran();
        // Follows are kept by the backend per device token for the whole JVM, so the star may
        // start either way; it must agree with the backend.
        boolean was = star(list, id).isSelected();
        assertEquals(was, followed().contains(id));
        // The star is toggled to the opposite state and then back, leaving the backend as it was
        // before the test.
        for (boolean now : new boolean[]{!was, was}) {
            star(list, id).performClick();
            assertTrue("star not toggled", AppHost.runUntil(10000, () -> star(list, id).isSelected() == now));
            assertEquals(now, followed().contains(id));
        }
    }

    /** J18: the favourites tab lists the followed matches; unfollowing there drops the match. */
    @Test
    public void j18_favouritesListFollowedMatches() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        String id = null;
        for (MatchInfoSoccer m : matches(list))
            if (id == null && !star(list, m.getMaTran()).isSelected()) id = m.getMaTran();
        String match = id;
        star(list, match).performClick();
        assertTrue(AppHost.runUntil(10000, () -> star(list, match).isSelected()));

        main.findViewById(R.id.activity_main_ibtFavorite).performClick();
        assertTrue(AppHost.runUntil(10000, () -> AppHost.fragmentIn(main, R.id.activity_main_flContent) instanceof FavoriteMatchFragment));
        RecyclerView favourites = main.findViewById(R.id.fragment_favorite_match_rcvContent);
        // The method reference serves as the Callable, so the expected set is re-read from the
        // backend while waiting.
        assertShows(favourites, LiveScoreJobsTest::followed);
        assertTrue(ids(favourites).contains(match));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_favorite_match_vInfo).getVisibility());

        star(favourites, match).performClick();
        // call wraps followed, because the lambda cannot throw a checked exception.
        assertTrue(AppHost.runUntil(10000, () -> !call(LiveScoreJobsTest::followed).contains(match)));
        assertShows(favourites, LiveScoreJobsTest::followed);
        assertFalse(ids(favourites).contains(match));
        // The empty set also requires that this test's match was the only one followed.
        assertTrue(followed().isEmpty());
        // The info view appears once the favourites list is empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_favorite_match_vInfo).getVisibility());
    }

    /** J19: a match's video button opens the player with the stand-in's URL, which answers with a video and counts the view. */
    @Test
    public void j19_watchMatchVideo() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        JSONObject withVideo = null;
        JSONArray page = ask("wsFootBall_Tran_Page", "page", "1");
        // The first page row with an sVideo field is picked; the URL is also read from it for the
        // intent check.
        for (int i = 0; i < page.length() && withVideo == null; i++)
            if (page.getJSONObject(i).has("sVideo")) withVideo = page.getJSONObject(i);
        assertNotNull("no video on the first page", withVideo);
        String id = withVideo.getString("iID_MaTran");
        // The view counter is read before the tap, so the check below needs exactly one more view.
        int views = count("view:" + id);

        while (shadowOf(main).getNextStartedActivity() != null) ;
        View button = matchRow(list, id).findViewById(R.id.row_recycler_view_match_ibtVideo);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(withVideo.getString("sVideo"), intent.getStringExtra("Link_Url_Video"));
        assertEquals(id, intent.getStringExtra("Ma_Tran"));
        // The URL is opened directly, outside the app, to check what the backend serves there.
        URLConnection video = new URL(intent.getStringExtra("Link_Url_Video")).openConnection();
        assertEquals("video/mp4", video.getContentType());
        // An MP4 file starts with a box whose type, at bytes 4 to 7, is ftyp.
        assertEquals("ftyp", new String(video.getInputStream().readAllBytes(), 4, 4, "US-ASCII"));
        // The recorded intent only names the activity, so the player is built from it here to let
        // it start and count the view.
        PlayerVideoActivity player = Robolectric.buildActivity(PlayerVideoActivity.class, intent).setup().get();
        assertFalse(player.isFinishing());
        assertTrue("view not counted", AppHost.runUntil(10000, () -> count("view:" + id) == views + 1));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    /** Live updates: a status event and an odds row are applied; an event id already applied is not applied again. */
    @Test
    public void liveUpdatesApplyStatusAndOddsOnceByEventId() throws Exception {
        // The converter's output is updated in place by the task, so asserts read the same objects
        // afterwards.
        List<TypeObject> rows = convert(ask("wsFootBall_Tran_Page", "page", "1").toString());
        List<MatchInfoSoccer> live = new ArrayList<>();
        for (TypeObject t : rows)
            if (t instanceof MatchInfoSoccer && ((MatchInfoSoccer) t).getStatus() >= 2 && ((MatchInfoSoccer) t).getStatus() <= 4)
                live.add((MatchInfoSoccer) t);
        // The page must list at least two live matches: a gets the event and b the odds row.
        MatchInfoSoccer a = live.get(0), b = live.get(1);
        String odds = b.getKeoChauAu(), score = a.getTySo();
        int n = (int) (System.currentTimeMillis() / 1000);

        // The header row comes first, as the app's task expects. After the event, a shows status 5
        // with FT and no live mark, and the score stays as before.
        update(rows, List.of(event(n, "0", 0, ""), event(n, a.getMaTran(), 1, " 5 ")),
                List.of(ratio(b.getMaTran(), "sTyLe_ChauAu", "1.11*9.99*8.88")));
        assertEquals(5, a.getStatus());
        assertEquals("FT", a.getThoiGianTranDau());
        assertEquals(View.INVISIBLE, a.getVisibilityLive());
        assertEquals(score, a.getTySo());
        assertNotEquals(odds, b.getKeoChauAu());
        assertTrue(b.getKeoChauAu(), b.getKeoChauAu().contains("9.99"));
        // isChangeInfo marks the row as patched by the update.
        assertTrue(a.isChangeInfo());

        // The same event id again (e.g. re-sent with the next odds push) changes nothing.
        update(rows, List.of(event(n, "0", 0, ""), event(n, a.getMaTran(), 1, "2")), List.of());
        assertEquals(5, a.getStatus());
    }

    /** The list converter: one header per league in first-seen order, pinned leagues first; a bad row or page count is rejected. */
    @Test
    public void liveScoreConverterGroupsPinsAndRejectsBadReplies() throws Exception {
        JSONArray page = ask("wsFootBall_Tran_Page", "page", "1");
        List<TypeObject> rows = convert(page.toString());
        List<String> leagues = new ArrayList<>();
        String current = null;
        // Every row is cast, because headers and matches both carry a league id.
        for (TypeObject t : rows) {
            String league = ((TournamentsInfoSoccer) t).getIdTournaments();
            // Type -2 marks a league header; a second header for a league seen earlier would mean
            // its matches were split.
            if (t.getType() == -2) {
                assertFalse("league split in two", leagues.contains(league));
                leagues.add(league);
                current = league;
            } else {
                assertEquals(current, league);
            }
        }
        // Rows are one per page entry plus one header per league; example: 10 matches in 3 leagues
        // give 13 rows.
        assertEquals(page.length() + leagues.size(), rows.size());
        String last = leagues.get(leagues.size() - 1);
        // The User singleton is not reset in freshProcess, so the pin is removed in finally to
        // keep it out of later tests.
        User.getInstance().setPinTournaments(last, 0);
        try {
            List<TypeObject> pinned = convert(page.toString());
            assertEquals(last, ((TournamentsInfoSoccer) pinned.get(0)).getIdTournaments());
            assertTrue(((TournamentsInfoSoccer) pinned.get(0)).isPinSelected());
            // Pinning only moves rows, so the count stays the same.
            assertEquals(rows.size(), pinned.size());
        } finally {
            User.getInstance().unPinTournaments(last);
        }

        // Dropping one field from the last row makes the converter reject the whole reply, giving
        // an empty list.
        page.getJSONObject(page.length() - 1).remove("iCN_TheDo_DoiNha");
        assertTrue(convert(page.toString()).isEmpty());
        assertEquals(3, ConvertDataRelust.convertData("[{\"Totalpage\":3}]", MethodRequest.wsFootBall_TotalPage));
        // A non-JSON body for the page count gives -1.
        assertEquals(-1, ConvertDataRelust.convertData("Service Unavailable", MethodRequest.wsFootBall_TotalPage));
    }

    /** Status codes decide the row's score, clock text and live mark. */
    @Test
    public void matchStatusDecidesScoreClockAndLiveMark() throws Exception {
        JSONObject row = ask("wsFootBall_Tran_Page", "page", "1").getJSONObject(0);
        // The live, HT, FT and ET scores are set to distinct values, so each status's expected
        // score shows which pair it read.
        row.put("iCN_BanThang_DoiNha", 1).put("iCN_BanThang_DoiKhach", 0).put("iCN_BanThang_DoiNha_HT", 0).put("iCN_BanThang_DoiKhach_HT", 0)
                .put("iCN_BanThang_DoiNha_FT", 2).put("iCN_BanThang_DoiKhach_FT", 2).put("iCN_BanThang_DoiNha_ET", 3).put("iCN_BanThang_DoiKhach_ET", 2);
        Object[][] cases = {
                // status, score, clock text (null = kickoff time), live mark
                {1, "", null, View.INVISIBLE},
                {2, "1-0", "'", View.VISIBLE},
                {3, "1-0", "HT", View.INVISIBLE},
                {5, "2-2", "FT", View.INVISIBLE},
                {8, "3-2", "AET", View.INVISIBLE},
                {10, "", null, View.INVISIBLE},
        };
        for (Object[] c : cases) {
            // put returns the same row, so each case reuses it with only the status changed.
            MatchInfoSoccer m = matchOf(row.put("iTrangThai", c[0]));
            assertEquals("score of " + c[0], c[1], m.getTySo());
            // A null clock text means the kickoff time, checked as two digits, a colon and two
            // digits.
            if (c[2] == null) assertTrue(m.getThoiGianTranDau(), m.getThoiGianTranDau().matches("\\d\\d:\\d\\d"));
            else assertTrue(c[0] + ": " + m.getThoiGianTranDau(), m.getThoiGianTranDau().endsWith((String) c[2]));
            assertEquals("live mark of " + c[0], c[3], m.getVisibilityLive());
        }
        // Status 8 shows FT 2 - 2 from the FT goals in its half-time text.
        assertEquals("FT 2 - 2", matchOf(row.put("iTrangThai", 8)).getTySoHT());
        // Statuses 1 and 10 give the same empty score and kickoff time but different half-time
        // text.
        assertNotEquals(matchOf(row.put("iTrangThai", 1)).getTySoHT(), matchOf(row.put("iTrangThai", 10)).getTySoHT());
    }

    /** J13 on another day: the live filter works on the shown day locally (a header only with rows); video goes back to today. */
    @Test
    public void filtersOnAnotherDayRunLocallyAndVideoReturnsToToday() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = liveList(main);
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Page", "page", "1")));
        // Yesterday is used when it has matches, otherwise the day before; the second choice is
        // not checked for matches.
        int day = matchesOfDay(-1).isEmpty() ? -2 : -1;
        View tab = main.findViewById(day == -1 ? R.id.fragment_live_score_llYesterday1 : R.id.fragment_live_score_llYesterday2);
        tab.performClick();
        assertShows(list, () -> matchesOfDay(day));
        Set<String> live = new LinkedHashSet<>();
        // Status 3 rows are added separately because their live mark is invisible, as the status
        // test shows.
        for (MatchInfoSoccer m : matches(list))
            if (m.getVisibilityLive() == View.VISIBLE || m.getStatus() == 3) live.add(m.getMaTran());

        View time = main.findViewById(R.id.fragment_actionbar_live_score_ibtTime);
        time.performClick();
        assertShows(list, () -> live);
        List<TypeObject> shown = items(list);
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i).getType() == -2) assertEquals(-3, shown.get(i + 1).getType());
        // The day tab stays selected, since the live filter runs on the shown day without changing
        // it.
        assertTrue(tab.isSelected());
        time.performClick();
        assertShows(list, () -> matchesOfDay(day));

        main.findViewById(R.id.fragment_actionbar_live_score_ibtVideo).performClick();
        assertShows(list, () -> ids(ask("wsFootBall_Tran_Video")));
        // The video filter switches the strip back to today.
        assertTrue(main.findViewById(R.id.fragment_live_score_llToday).isSelected());
        assertFalse(tab.isSelected());
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView liveList(MainActivity main) {
        // Each screen's live list is found by id afresh, so a recreated activity gives its own
        // list.
        return main.findViewById(R.id.fragment_live_score_rcvContent);
    }

    /** Waits until the list shows exactly the expected matches (re-read from the stand-in every 2 s, as time moves on). */
    private static void assertShows(RecyclerView list, Callable<Set<String>> expected) throws Exception {
        // Single-element arrays let the lambda update the expected set and the time of its last
        // read.
        Object[] want = {expected.call()};
        long[] at = {System.currentTimeMillis()};
        AppHost.runUntil(20000, () -> {
            // The expected set is read again at most every 2 seconds, so backend calls stay few
            // while live data moves on.
            if (System.currentTimeMillis() - at[0] > 2000) {
                want[0] = call(expected);
                at[0] = System.currentTimeMillis();
            }
            return ids(list).equals(want[0]);
        });
        // runUntil's result is ignored; after a timeout this assert reports the mismatch.
        assertEquals(want[0], ids(list));
    }

    /** Scrolls today's list down until its second page has joined the first. */
    private static void loadSecondPage(RecyclerView list) throws Exception {
        int count = list.getAdapter().getItemCount();
        // Scrolls 30 pixels at a time, up to 100 steps, running the looper 50 ms after each, until
        // the adapter's count changes.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == count; i++) {
            list.scrollBy(0, 30);
            AppHost.runUntil(50, () -> false);
        }
        // The wait ends only when the rows equal the union of both pages, not just on a larger
        // count.
        assertShows(list, () -> union(ids(ask("wsFootBall_Tran_Page", "page", "1")), ids(ask("wsFootBall_Tran_Page", "page", "2"))));
    }

    /**
     * Reflection is used for private and static fields of app, library and backend classes.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The rows the list's adapter shows. */
    @SuppressWarnings("unchecked")
    private static List<TypeObject> items(RecyclerView list) {
        try {
            // objectList is private in ContentRecyclerAdapter; copying it fixes a snapshot that
            // later adapter changes leave alone.
            return new ArrayList<>((List<TypeObject>) field(ContentRecyclerAdapter.class, "objectList").get(list.getAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Headers are skipped; only match rows are kept, in list order.
     */
    private static List<MatchInfoSoccer> matches(RecyclerView list) {
        List<MatchInfoSoccer> l = new ArrayList<>();
        for (TypeObject t : items(list))
            if (t instanceof MatchInfoSoccer) l.add((MatchInfoSoccer) t);
        return l;
    }

    /**
     * Sets from ids keep order but compare by content only, so assertShows does not check row
     * order.
     */
    private static Set<String> ids(RecyclerView list) {
        return ids(new ArrayList<TypeObject>(matches(list)));
    }

    /**
     * Rows that are not matches are ignored, so headers never count as ids.
     */
    private static Set<String> ids(List<TypeObject> rows) {
        Set<String> s = new LinkedHashSet<>();
        for (TypeObject t : rows)
            if (t instanceof MatchInfoSoccer) s.add(((MatchInfoSoccer) t).getMaTran());
        return s;
    }

    /**
     * Each reply row must have iID_MaTran, or getString throws JSONException.
     */
    private static Set<String> ids(JSONArray rows) throws Exception {
        Set<String> s = new LinkedHashSet<>();
        for (int i = 0; i < rows.length(); i++) s.add(rows.getJSONObject(i).getString("iID_MaTran"));
        return s;
    }

    /**
     * The copy keeps a's order first, then b's new ids; neither input is changed.
     */
    private static Set<String> union(Set<String> a, Set<String> b) {
        Set<String> s = new LinkedHashSet<>(a);
        s.addAll(b);
        return s;
    }

    /** The laid-out row view at a position, scrolling to it. */
    private static View row(RecyclerView list, int position) {
        // Scrolling only asks for the position; the holder exists after the looper lays it out.
        list.scrollToPosition(position);
        // call turns runUntil's checked InterruptedException into a RuntimeException.
        call(() -> AppHost.runUntil(5000, () -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The row is found by match id in the adapter's list and scrolled into view; a missing id
     * fails the test.
     */
    private static View matchRow(RecyclerView list, String id) {
        List<TypeObject> shown = items(list);
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i) instanceof MatchInfoSoccer && ((MatchInfoSoccer) shown.get(i)).getMaTran().equals(id)) return row(list, i);
        throw new AssertionError("match " + id + " not listed");
    }

    /**
     * The row's star is the follow toggle used by both lists.
     */
    private static View star(RecyclerView list, String id) {
        return matchRow(list, id).findViewById(R.id.row_recycler_view_match_ibtQuanTam);
    }

    /**
     * Window coordinates are taken, so views in different parents can be compared.
     */
    private static int windowY(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * The home flag picks team A's goal view, otherwise team B's.
     */
    private static String goal(RecyclerView list, String id, boolean home) {
        return ((TextView) matchRow(list, id).findViewById(home ? R.id.row_recycler_view_match_tvGoalTeamA
                : R.id.row_recycler_view_match_tvGoalTeamB)).getText().toString();
    }

    /**
     * Each quick-menu child must carry a LeagueSoccer tag; the first child whose isEvent matches
     * is returned.
     */
    private static View quickMenuItem(ViewGroup menu, boolean event) {
        for (int i = 0; i < menu.getChildCount(); i++)
            if (((LeagueSoccer) menu.getChildAt(i).getTag()).isEvent() == event) return menu.getChildAt(i);
        throw new AssertionError("no quick-menu league with event=" + event);
    }

    /** The matches the device follows, as the stand-in lists them for its token. */
    private static Set<String> followed() throws Exception {
        // The device token from User is the key the backend lists follows by.
        return ids(ask("wsFootBall_Device_Like_List", "device_id", User.getInstance().getTokenGCM()));
    }

    /** Ids of the stand-in's matches kicking off on the local day at the given offset from today. */
    private static Set<String> matchesOfDay(int day) throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        // The local midnight of the chosen day, in epoch seconds; with day -1 it is yesterday's
        // local midnight.
        long from = LocalDate.now(zone).plusDays(day).atStartOfDay(zone).toEpochSecond();
        Set<String> s = new LinkedHashSet<>();
        // The backend class is loaded through the system class loader to reach the same static
        // data that the server uses.
        for (Object row : (List<?>) Class.forName("backend.Football", true, ClassLoader.getSystemClassLoader()).getMethod("matches").invoke(null)) {
            JSONObject o = new JSONObject(row.toString());
            // A match counts when iC0 falls within [from, from + 86400).
            if (o.getLong("iC0") >= from && o.getLong("iC0") < from + 86400) s.add(o.getString("iID_MaTran"));
        }
        return s;
    }

    /** POSTs a web method to the stand-in as the app does and parses its JSON array reply. */
    private static JSONArray ask(String method, String... params) throws Exception {
        // Every web method reply is taken to be a JSON array; other text throws JSONException.
        return new JSONArray(AppHost.post(method, params));
    }

    /** A counter the stand-in keeps ("search:<text>", "view:<match>"). */
    private static int count(String key) {
        try {
            // COUNTS is read through the system class loader, the backend's own copy; a key not
            // yet counted gives 0.
            Object value = ((Map<?, ?>) field(Class.forName("backend.Football", true, ClassLoader.getSystemClassLoader()), "COUNTS").get(null)).get(key);
            return value == null ? 0 : (Integer) value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the stand-in's socket.io server push an event to the connected app. */
    private static void push(String event, Object data) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        // Each class is looked up through the system class loader, where the backend's socket.io
        // server lives, and methods are called reflectively.
        Object io = Class.forName("backend.Backend", true, system).getMethod("io").invoke(null);
        Object all = Class.forName("com.corundumstudio.socketio.SocketIOServer", true, system).getMethod("getBroadcastOperations").invoke(io);
        // sendEvent takes varargs, so the data goes as a one-element array and arrives as one
        // argument.
        Class.forName("com.corundumstudio.socketio.BroadcastOperations", true, system)
             .getMethod("sendEvent", String.class, Object[].class).invoke(all, event, new Object[]{data});
    }

    /**
     * Keys are in insertion order, so the JSON array reaches the app in the same field order every
     * time.
     */
    private static Map<String, Object> event(int id, String match, int type, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("iID_MaSuKien", id);
        m.put("iID_MaTran", match);
        m.put("iID_MaSuKien_Loai", type);
        m.put("sThongTin", info);
        return m;
    }

    /**
     * One odds row: match id, the odds field name to change, and the new value.
     */
    private static Map<String, Object> ratio(String match, String name, String odds) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("iID_MaTran", match);
        m.put("sTenTyLe", name);
        m.put("sTyLe", odds);
        return m;
    }

    /** Runs the app's live-update task over the rows with the given event and odds arrays. */
    private static void update(List<TypeObject> rows, List<Map<String, Object>> events, List<Map<String, Object>> odds) throws Exception {
        // The listener sets the flag; runUntil runs the main looper, where the task's completion
        // is delivered.
        boolean[] done = {false};
        UpdateDataInfoMatch task = new UpdateDataInfoMatch();
        task.setListMatch(rows);
        task.setOnUpdateDataInfoMatchCompleteListener(list -> done[0] = true);
        // The task runs on the thread-pool executor, the events JSON first and the odds JSON
        // second.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONArray(events).toString(), new JSONArray(odds).toString());
        assertTrue(AppHost.runUntil(10000, () -> done[0]));
    }

    @SuppressWarnings("unchecked")
    private static List<TypeObject> convert(String body) {
        // The cast relies on convertData returning a list for the page method; for the page count
        // it returns an int.
        return (List<TypeObject>) ConvertDataRelust.convertData(body, MethodRequest.wsFootBall_Tran_Page);
    }

    private static MatchInfoSoccer matchOf(JSONObject row) {
        // Index 1 is the match, as index 0 is its league's header.
        return (MatchInfoSoccer) convert("[" + row + "]").get(1);
    }

    /**
     * Checked exceptions become RuntimeException so the call fits lambdas that cannot throw.
     */
    private static <T> T call(Callable<T> callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
