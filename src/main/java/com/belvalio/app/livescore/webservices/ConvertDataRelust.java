/*
 * Turns the raw response strings from the web service into the model objects the screens use,
 * chosen by the MethodRequest value given to convertData. convertData is the only public entry
 * point. It switches on the request, caches the raw string through DataManager for a few requests,
 * decompresses GZIP payloads for the compressed requests, and hands the text to one private parser
 * for each response shape. Most parsers walk a JSON array and return a List of TypeObject in which
 * header rows (tournament, group or event title) are placed before their items and told apart by
 * setType tags. Parsers catch their own exceptions, print the stack trace, and return null, an
 * empty list or a partial list, depending on the method. Every method is static synchronized, so
 * all conversions run one at a time on the class lock.
 */
package com.belvalio.app.livescore.webservices;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.BetHistoryEvent;
import com.belvalio.app.livescore.models.BetHistoryMatch;
import com.belvalio.app.livescore.models.BetInfo;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.ChatMessage;
import com.belvalio.app.livescore.models.DetailMatchSoccer;
import com.belvalio.app.livescore.models.Discuss;
import com.belvalio.app.livescore.models.Event;
import com.belvalio.app.livescore.models.EventBonus;
import com.belvalio.app.livescore.models.Group;
import com.belvalio.app.livescore.models.InfoCovid;
import com.belvalio.app.livescore.models.LeagueNation;
import com.belvalio.app.livescore.models.LeagueSoccer;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.models.Nation;
import com.belvalio.app.livescore.models.Player;
import com.belvalio.app.livescore.models.PrizeWeek;
import com.belvalio.app.livescore.models.RoundMatch;
import com.belvalio.app.livescore.models.Stadium;
import com.belvalio.app.livescore.models.TeamInfo;
import com.belvalio.app.livescore.models.TeamMatch;
import com.belvalio.app.livescore.models.Top;
import com.belvalio.app.livescore.models.TopPlayer;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.DeviceHelper;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.GZIPManager;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimeHelper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. The only shared state it reads or writes lives in singletons reached during
 * parsing: DataManager for the cache, AppController for the context and default avatar, User for
 * the name and pinned tournaments, and OtherUtils for HTML colouring.
 */
public class ConvertDataRelust {

    public ConvertDataRelust() {

    }

    /**
     * The result type depends on the request, so each caller must know what to cast to. Most
     * requests give a List, the acknowledgement-style requests give the first JSONObject of the
     * array or null, wsFootBall_ChuyenKhoan gives an Integer, wsFootBall_TotalPage gives an
     * Integer that is -1 on failure, and Add_BlockChat gives the String "200" or null. A request
     * not listed here returns the input string unchanged.
     */
    public static synchronized Object convertData(String data, MethodRequest requestId) {
        Object result = data;
        switch (requestId) {

            case wsFootBall_Quocgia:
                result = convertToListNation(data);
                break;

            case wsFootBall_Quocgia_Live:
                result = convertToListNation(data);
                break;

            case wsFootBall_Menu_ChonNhanh: {
                DataManager dataManager = DataManager.getInstance();
                // Only payloads longer than 10 characters are cached. A short reply such as "[]"
                // (length 2) therefore leaves the earlier cached copy in place while still being
                // parsed into an empty result.
                if (data.length() > 10) {
                    dataManager.putStringToCache(requestId, data);
                }
                result = converQuickMenu(data);
            }
            break;

            case wsFootBall_Lives: {
                DataManager dataManager = DataManager.getInstance();
                if (data.length() > 10) {
                    dataManager.putStringToCache(requestId, data);
                }
                result = convertToListLiveScore(data);
            }
            break;

            case wsFootBall_LiveScore_VongDau:
                result = convertToListLiveScore(data);
                break;

            case wsFootBall_Lives_Compress: {
                // Decompression happens before caching, but the compressed string is what gets
                // stored. Any reader of this cache entry has to decompress it again, and there is
                // no length check here, unlike the uncompressed live request.
                String uncompressData = GZIPManager.decompress(data);
                DataManager dataManager = DataManager.getInstance();
                dataManager.putStringToCache(requestId, data);
                result = convertToListLiveScore(uncompressData);
            }
            break;


            case wsFootBall_GetLichThiDau_LiveScore: {
                result = convertToListLiveScore(data);
            }
            break;

            case wsFootBall_Giai_Theo_QuocGia_Live:
                result = converToListLeagueOfNation(data);
                break;

            case wsFootBall_Giai_Theo_QuocGia:
                result = converToListLeagueOfNation(data);
                break;
            case wsFootBall_BangXepHang:
                result = converToListRankingTeamInfo(data);
                break;

            case wsFootBall_Lives_Theo_Giai:
                result = convertToListMatch(data);
                break;

            case wsFootBall_List_Bet:
                result = convertToListBetInfo(data);
                break;

            case wsFootBall_Lives_Co_GameDuDoan:
                result = convertToListBetMatch(data);
                break;

            case wsFootBall_Lives_Co_GameDuDoan_SetBet:
                result = convertToJSONObject(data);
                break;

            case wsFootBall_Tran_Co_GameDuDoan:
                result = getBetMatchPredictInfo(data);
                break;


            case wsFootBall_ThongTinDuDoan:
                result = convertToJSONObject(data);
                break;
            case wsUsers_TangSao:
                result = convertToJSONObject(data);
                break;

            case wsFootBall_List_LichSu_DuDoan:
                result = convertToListHistoryGuess(data);
                break;

            case wsFootBall_List_TopCaoThu_DuDoan:
                result = convertToLisTopClever(data);
                break;
            case wsUsers_Top_DuDoan:
                result = convertToListTopRich(data);
                break;

            case wsFootBall_Device_Like_List:
                result = convertToListMatchFavorite(data);
                break;

            case Get_List_Chat: {
                DataManager dataManager = DataManager.getInstance();
                if (data.length() > 10) {
                    dataManager.putStringToCache(requestId, data);
                }
                result = convertToListChat(data);
            }
            break;

            case Get_List_Chat_Compress:
                // The compressed chat response is decompressed and parsed but not cached, unlike
                // Get_List_Chat above.
                result = convertToListChat(GZIPManager.decompress(data));
                break;

            case Get_List_MatchComment:
                result = converToListDiscuss(data);
                break;

            case wsFootBall_ChiTiet_Tran:
                result = converToDetailMatchSocre(data);
                break;
            // These three requests fall through to one branch and all return the first object of a
            // JSON array, or null when parsing fails.
            case wsFootBall_MayTinhDuDoan:
            case wsUsers_Check_Login:
            case wsUsers_ThongTin:
                result = convertToJSONObject(data);
                break;
            case wsUsers_Login:
                result = convertToJSONObject(data);
                break;

            case wsFootBall_Phong_Do_ChiTiet:
                result = convertToJSONObject(data);
                break;
            case wsFootBall_Phong_Do:
                result = converToListRankingTeamInfo(data);
                break;
            case Add_List_Chat:
                result = convertToJSONObject(data);
                break;
            case Add_List_Chat_New:
                result = convertToJSONObject(data);
                break;
            case Add_List_MatchComment:
                result = convertToJSONObject(data);
                break;
            case wsFootBall_ChuyenKhoan:
                // Integer.parseInt is not wrapped in a try here. A non-numeric body such as "OK"
                // throws NumberFormatException straight to the caller of convertData.
                result = Integer.parseInt(data);
                break;
            case wsFootBall_VongDau:
                result = convertToRoundMatch(data);
                break;
            case wsFootBall_GetLichThiDau_TheoBang:
                result = convertToListMatch(data);
                break;
            case wsFootBall_Tran_Page:
                result = convertToListLiveScore(data);
                break;
            case wsFootBall_DanhSachDoi:
                result = convertToListTeam(data);
                break;
            case wsFootBall_TotalPage:
                result = getCountPage(data);
                break;
            case wsFootBall_SVD:
                result = convertToListStadium(data);
                break;
            case wsFootBall_LiveScore_Euro:
                result = convertToListTeamMatchLeagues(data);
                break;
            case Add_BlockChat:
                // Only checks that the body is non-empty. The content itself is never parsed.
                result = checkComplete(data);
                break;
            case wsFootBall_Tran_Video:
            case wsFootBall_Tran_Live:
            case wsFootBall_Tran_FT:
                result = convertToListLiveScore(data);
                break;

            case wsFootBall_BxhEvent:
                result = parseTableRatingEvent(data);
                break;
            case wsFootBall_TranEvent:
                result = convertToListBetMatchEvent(data);
                break;

            case wsFootBall_LichSuBet_Event:
                result = parseHistoryGuessEvent(data);
                break;
            case wsFootBall_CovidTopCountry:
                result = convertToListInfoCovid(data);
                break;
            case wsFootBall_CovidSearchCountry:
                result = convertToListInfoCovid(data);
                break;
            case wsFootBall_NhanThuong_Event:
                result = convertToListEventBonus(data);
                break;
            case wsFootBall_BVD_Event:
                result = convertToListPrizeWeek(data);
                break;

            case wsFootBall_BetEvent:
                result = convertToJSONObject(data);
                break;

            // Unknown requests keep result as the raw string set at the start, so the caller gets
            // exactly what it passed in.
            default:
                break;
        }
        return result;
    }

    /**
     * Returns null both for an empty array and for any parse error, so callers cannot tell the two
     * apart. Otherwise the list has one InfoCovid per element, in response order.
     */
    private static synchronized List<InfoCovid> convertToListInfoCovid(String data) {
        List<InfoCovid> list = null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            if (size > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    InfoCovid infoCovid = InfoCovid.fromJSONObject(jsonArray.optJSONObject(i));
                    list.add(infoCovid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Same contract as the Covid parser: null for an empty array or a failure, otherwise one
     * EventBonus per element in order.
     */
    private static synchronized List<EventBonus> convertToListEventBonus(String data) {
        List<EventBonus> list = null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            if (size > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    EventBonus lastBonus = EventBonus.fromJSONObject(jsonArray.optJSONObject(i));
                    list.add(lastBonus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Builds one PrizeWeek per element. It attaches a coloured "from … to …" HTML range, the
     * formatted XSMB_Ngay date, the top players with medals, and the lucky player. The resources,
     * colour, date format and default avatar are read once before the loop and shared by every
     * row. An empty array or any exception gives null.
     */
    private synchronized static List<PrizeWeek> convertToListPrizeWeek(String data) {
        List<PrizeWeek> list;
        try {
            JSONArray jsonArray = new JSONArray(data);
            AppController mApp = AppController.getInstance();
            Context mcontext = mApp.getContext();
            OtherUtils mOtherUtils = OtherUtils.getInstance();
            // The locale's short date format, pinned to Event.TIME_ZONE, so the printed days
            // follow that zone rather than the device zone.
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(mcontext);
            df.setTimeZone(TimeZone.getTimeZone(Event.TIME_ZONE));
            String strFrom = mcontext.getString(R.string.text_label_from);
            String strTo = mcontext.getString(R.string.text_label_to);
            int color = ContextCompat.getColor(mcontext, R.color.colorGreenLight);
            String urlAvatarDefault = mApp.getAvatarDefault();

            int size = jsonArray.length();
            if (size <= 0) {
                list = null;
            } else {
                list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    PrizeWeek prizeWeek = PrizeWeek.fromJSONObject(jsonObject);
                    // Both bounds are epoch seconds, shifted back by 25200 seconds before being
                    // turned into milliseconds for the formatter. For example, 1,000,000 becomes
                    // 974,800 and is then passed as 974,800,000 ms. XSMB_Ngay below gets no such
                    // shift, and getLong makes it a required key.
                    long createTime = jsonObject.optLong("ThoiGianBatDau") - 25200;
                    long finishTime = jsonObject.optLong("ThoiGianKetThuc") - 25200;
                    long timeAt = jsonObject.getLong("XSMB_Ngay");
                    prizeWeek.setTime("(" + mOtherUtils.setColorString(strFrom, color) + " " + df.format(createTime * 1000)
                            + " " + mOtherUtils.setColorString(strTo, color) + " " + df.format(finishTime * 1000) + ")");
                    prizeWeek.setTimeSXMB(df.format(timeAt * 1000));

                    JSONArray temp = jsonObject.optJSONArray("GiaiTop");
                    TopPlayer[] topPlayers;
                    // When "GiaiTop" is missing, optJSONArray returns null and length() throws.
                    // The outer catch then turns the whole result into null, not just this row.
                    int sizeTop = temp.length();
                    String avatar;
                    if (sizeTop > 0) {
                        topPlayers = new TopPlayer[sizeTop];
                        for (int j = 0; j < sizeTop; j++) {
                            JSONObject topObject = temp.optJSONObject(j);
                            TopPlayer topPlayer = TopPlayer.fromJSONObject(topObject);
                            String nameAcount = topObject.getString("sUserName");
                            // Account names longer than 11 characters get an avatar URL from
                            // getURLAvatarFacebook. Shorter names use the app default avatar URL
                            // read before the loop.
                            if (nameAcount.length() > 11)
                                avatar = mOtherUtils.getURLAvatarFacebook(nameAcount);
                            else
                                avatar = urlAvatarDefault;
                            topPlayer.setAvatar(avatar);
                            // Medal drawables are assigned only by position: index 0, 1 and 2 get
                            // medals 1, 2 and 3. A fourth or later player is left with whatever
                            // medal TopPlayer starts with.
                            switch (j) {
                                case 0:
                                    topPlayer.setMedal(R.drawable.ic_event_medal_1);
                                    break;
                                case 1:
                                    topPlayer.setMedal(R.drawable.ic_event_medal_2);
                                    break;
                                case 2:
                                    topPlayer.setMedal(R.drawable.ic_event_medal_3);
                                    break;
                            }
                            topPlayers[j] = topPlayer;
                        }
                        prizeWeek.setTopPlayers(topPlayers);
                    }
                    // jsonObject is reused for the nested lucky-prize object. The prize week
                    // itself was already built above, so only the lucky player is read from here
                    // on.
                    jsonObject = jsonObject.optJSONObject("GiaiMayMan");
                    TopPlayer topPlayer = TopPlayer.fromJSONObject(jsonObject);
                    if (topPlayer != null) {
                        String nameAcount = jsonObject.getString("sUserName");
                        if (nameAcount.length() > 11)
                            avatar = mOtherUtils.getURLAvatarFacebook(nameAcount);
                        else
                            avatar = urlAvatarDefault;
                        topPlayer.setAvatar(avatar);
                    }
                    // setLuckyPlayer receives null whenever fromJSONObject returned null, and the
                    // avatar step is skipped in that case.
                    prizeWeek.setLuckyPlayer(topPlayer);
                    list.add(prizeWeek);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Builds one BetHistoryEvent. The totals come from the first element of "TongDiem" and the
     * rows from "LichSu". Each row's result text gets a second HTML line that shows pending, a
     * gain or a loss. Any exception, including a missing or empty "TongDiem", makes the whole
     * result null.
     */
    private synchronized static BetHistoryEvent parseHistoryGuessEvent(String data) {
        BetHistoryEvent event;
        try {
            List<BetHistoryMatch> list;
            event = new BetHistoryEvent();
            OtherUtils mOtherUtils = OtherUtils.getInstance();
            Context mContext = AppController.getInstance().getContext();
            int green = ContextCompat.getColor(mContext, R.color.colorGreenLight);
            int red = ContextCompat.getColor(mContext, R.color.colorRead);
            int colorYellow = ContextCompat.getColor(mContext, R.color.colorYellowCountStart);
            String pending = mOtherUtils.setColorString(mContext.getString(R.string.text_label_pending), colorYellow);
            // The score label is lowercased once and reused for every row, in both the gain text
            // and the loss text.
            String score = mContext.getString(R.string.text_label_scores).toLowerCase();

            JSONObject jsonObject = new JSONObject(data);
            JSONArray temp = jsonObject.optJSONArray("TongDiem");
            JSONObject totalObject = temp.optJSONObject(0);
            event.setTotalBet(totalObject.optInt("iTongKeo"));
            event.setTotalScores(totalObject.optInt("iTongDiem"));

            temp = jsonObject.optJSONArray("LichSu");
            int size = temp.length();

            if (size > 0) {
                list = new ArrayList<>();
                int iScore;
                for (int i = 0; i < size; i++) {
                    jsonObject = temp.optJSONObject(i);
                    iScore = jsonObject.optInt("iDiem");
                    BetHistoryMatch betHistoryMatch = BetHistoryMatch.fromJSONObject(jsonObject);
                    // STT is the zero-based index within "LichSu".
                    betHistoryMatch.setSTT(i);
                    // The sign of iDiem picks the suffix. 0 appends the yellow pending label. 5
                    // appends a green "+5 " followed by the score label. -3 appends a red "-3 "
                    // and the label, since the minus sign already comes from the number.
                    if (iScore == 0) {
                        betHistoryMatch.setKetQua(betHistoryMatch.getKetQua() + "<br>" + pending);
                    } else if (iScore > 0) {
                        betHistoryMatch.setKetQua(betHistoryMatch.getKetQua() + "<br>"
                                + mOtherUtils.setColorString("+" + iScore + " " + score, green));
                    } else {
                        betHistoryMatch.setKetQua(betHistoryMatch.getKetQua() + "<br>"
                                + mOtherUtils.setColorString(iScore + " " + score, red));
                    }
                    list.add(betHistoryMatch);
                }
            } else {
                // An empty history still returns the event with its totals, only with a null match
                // list.
                list = null;
            }
            event.setListBetMatch(list);
        } catch (Exception e) {
            e.printStackTrace();
            event = null;
        }
        return event;
    }

    /**
     * Produces a leaderboard list: an optional header row (type -2) built from the first "Event"
     * element only, then one Player row (type -3) for each "BXH" element. If both arrays are empty
     * the result is null. A missing "Event" or "BXH" key throws from getJSONArray and also gives
     * null, even when the header was already built.
     */
    private synchronized static List<TypeObject> parseTableRatingEvent(String data) {
        List<TypeObject> list;
        try {
            OtherUtils mOtherUtils = OtherUtils.getInstance();
            AppController app = AppController.getInstance();
            Context mContext = app.getContext();
            int green = ContextCompat.getColor(mContext, R.color.colorGreenLight);
            int white = ContextCompat.getColor(mContext, R.color.colorWhile);
            int colorYellow = ContextCompat.getColor(mContext, R.color.colorYellowDark);
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(mContext);
            df.setTimeZone(TimeZone.getTimeZone(Event.TIME_ZONE));
            String strFrom = mContext.getString(R.string.text_label_from);
            String strTo = mContext.getString(R.string.text_label_to);

            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("Event");
            int size = jsonArray.length();
            if (size > 0) {
                list = new ArrayList<>();
                JSONObject eventObject = jsonArray.optJSONObject(0);
                // The same 25200-second shift as the prize-week dates, applied to the event's
                // start and end before formatting. The range is wrapped in two small tags so it
                // renders smaller than the green title.
                long createTime = eventObject.optLong("ThoiGianBatDau") - 25200;
                long finishTime = eventObject.optLong("ThoiGianKetThuc") - 25200;
                String timeLabel = "<small><small>" + mOtherUtils.setColorString("(", white)
                        + mOtherUtils.setColorString(strFrom, green) + " "
                        + mOtherUtils.setColorString(df.format(createTime * 1000), white) + " "
                        + mOtherUtils.setColorString(strTo, green) + " "
                        + mOtherUtils.setColorString(df.format(finishTime * 1000) + ")", white) + "</small></small>";
                String title = mOtherUtils.setColorString(eventObject.getString("sTen"), green);
                title += timeLabel;
                Top top = new Top();
                top.setType(-2);
                top.setName(title);
                list.add(top);
            } else {
                list = null;
            }
            jsonArray = jsonObject.getJSONArray("BXH");
            size = jsonArray.length();
            if (size > 0) {
                // The list is created here when there was no event header, so a leaderboard
                // without a title still comes back as a list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                String url;
                for (int i = 0; i < size; i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    // The avatar rule keys on iID_MaUser, not on a user name. An id longer than 11
                    // characters gets a URL from getURLAvatarFacebook, otherwise the app default
                    // avatar is used.
                    String idAcount = jsonObject.optString("iID_MaUser");
                    if (idAcount.length() > 11)
                        url = mOtherUtils.getURLAvatarFacebook(idAcount);
                    else
                        url = app.getAvatarDefault();
                    Player player = new Player();
                    player.setType(-3);
                    player.setTypePlayer(-1);
                    // Rank is 1-based and follows the response order. It is not computed from
                    // iDiem.
                    player.setRank(i + 1);
                    player.setAvatar(url);
                    player.setName(jsonObject.optString("sHoTen"));
                    // The labels are hard-coded literals, not string resources. With TongKeo 12
                    // and iDiem 30 the description is the yellow "Dự: 12 kèo" followed by the
                    // green " Điểm: 30".
                    String predictL = mOtherUtils.setColorString("Dự: " + jsonObject.optInt("TongKeo") + " kèo", colorYellow);
                    String score = mOtherUtils.setColorString(" Điểm: " + jsonObject.optInt("iDiem"), green);
                    predictL += score;
                    player.setDescribe(predictL);
                    list.add(player);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Builds one BetInfo per element with a 1-based position, the score, odds, stake and a label
     * for the chosen side and time. Every key is read with a get method, so a single missing field
     * makes the whole result null rather than skipping that bet.
     */
    private static synchronized List<TypeObject> convertToListBetInfo(String data) {
        List<TypeObject> list;
        try {
            list = new ArrayList<>();
            Context mContext = AppController.getInstance().getContext();
            String under = mContext.getString(R.string.text_label_under);
            String over = mContext.getString(R.string.text_label_over);
            Calendar cal = Calendar.getInstance();
            // The formatter gets the zone the calendar has at this point, which is the device
            // default. Later calls to cal.setTimeZone do not change the formatter's zone.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm, dd-MM");
            formatter.setTimeZone(cal.getTimeZone());
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            JSONObject jsonObject;
            for (int i = 0; i < size; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                double keoTai = jsonObject.getDouble("iKeo");
                String nameTeam = jsonObject.getString("sTenDoiBet");
                long dateTime = jsonObject.getLong("dNgayDat");
                double point = jsonObject.getDouble("iTyLeTien");
                int loaiBet = jsonObject.getInt("iLoaiBet");
                int selectBet = jsonObject.getInt("iBetSelect");
                int tiSoA = jsonObject.getInt("iTySoDoiNha_Bet");
                int tiSoB = jsonObject.getInt("iTySoDoiKhach_Bet");
                int sao = jsonObject.getInt("iSoSao");
                int phut = jsonObject.getInt("iPhut");

                BetInfo betInfo = new BetInfo();

                betInfo.setGoalTeamA(tiSoA);
                betInfo.setGoalTeamB(tiSoB);
                betInfo.setKeo(keoTai);
                betInfo.setPosition(i + 1);
                betInfo.setTyLeTien(point);
                betInfo.setStarBet(sao);
                betInfo.setMinute(phut);
                String time, team;
                // Full-time (FT) or half-time (HT) label; for over/under bets the chosen side replaces the team name
                switch (loaiBet) {
                    case 0:
                    case 1: {
                        team = "FT: " + nameTeam;
                    }
                    break;

                    case 2: {
                        // selectBet 1 gives the under label and 2 the over label, both with the
                        // "FT: " prefix. Any other value falls back to the bare team name with no
                        // prefix.
                        switch (selectBet) {
                            case 1: {
                                team = "FT: " + under;
                            }
                            break;
                            case 2: {
                                team = "FT: " + over;
                            }
                            break;
                            default: {
                                team = nameTeam;
                            }
                            break;
                        }
                    }
                    break;

                    case 3: {
                        team = "HT: " + nameTeam;
                    }
                    break;

                    case 4: {
                        // Same choice as the full-time branch, but with the "HT: " prefix.
                        switch (selectBet) {
                            case 1: {
                                team = "HT: " + under;
                            }
                            break;
                            case 2: {
                                team = "HT: " + over;
                            }
                            break;
                            default: {
                                team = nameTeam;
                            }
                            break;
                        }
                    }
                    break;

                    default: {
                        team = nameTeam;
                    }
                    break;
                }
                // A positive minute is shown as a match minute, so 37 becomes "37'". Otherwise the
                // placement time is shown as a clock time and day.
                if (phut > 0) {
                    betInfo.setTimeBet(phut + "'");
                } else {
                    // dNgayDat is in epoch seconds. It becomes milliseconds and is shifted back by
                    // seven hours, then rendered by the formatter in the device zone, for example
                    // "14:05, 03-06".
                    cal.setTimeInMillis(dateTime * 1000 - TimeUnit.HOURS.toMillis(7));
                    cal.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    time = formatter.format(cal.getTime());
                    betInfo.setTimeBet(time);
                }
                betInfo.setTeamBet(team);
                list.add(betInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Returns null for an empty array and on failure. Otherwise each MatchInfoSoccer carries only
     * the match id, the team names and the logos. Logos use optString and become "" when absent,
     * while the id and names are required.
     */
    private static synchronized List<TypeObject> convertToListTeam(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            if (size == 0) {
                list = null;
            } else {
                JSONObject jsonObject;
                for (int i = 0; i < size; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String idTran = jsonObject.getString("iID_MaTran");
                    String nameA = jsonObject.getString("sTenDoiNha");
                    String nameB = jsonObject.getString("sTenDoiKhach");
                    String logoA = jsonObject.optString("sLogoDoiNha");
                    String logoB = jsonObject.optString("sLogoDoiKhach");
                    MatchInfoSoccer matchInfo = new MatchInfoSoccer();
                    matchInfo.setsLogoDoiNha(logoA);
                    matchInfo.setLogoDoiB(logoB);
                    matchInfo.setMaTran(idTran);
                    matchInfo.setTenDoiA(nameA);
                    matchInfo.setTenDoiB(nameB);
                    list.add(matchInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Reads Totalpage from the first array element. Any failure, including an empty array, returns
     * -1.
     */
    private static synchronized int getCountPage(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            return jsonObject.getInt("Totalpage");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the stadiums parsed before any failure: a bad element ends the loop but keeps the
     * earlier ones. A body that is not a JSON array gives an empty list.
     */
    private static synchronized List<TypeObject> convertToListStadium(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("sTenSVD");
                String city = jsonObject.getString("sThanhPho");
                String image = jsonObject.getString("sAnh1");
                Stadium stadium = new Stadium();
                stadium.setName(name);
                stadium.setCity(city);
                stadium.setImage(image);
                list.add(stadium);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds TeamMatch rows for a tournament schedule. Only JSONException is caught, so a runtime
     * failure (for example reading the system settings) reaches the caller. A JSON error keeps the
     * rows built so far.
     */
    private static synchronized List<TeamMatch> convertToListTeamMatchLeagues(String data) {
        Context context = AppController.getInstance().getApplicationContext();
        List<TeamMatch> listMatch = new ArrayList<>();

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // The user's system date pattern is used when it is set. An empty or missing setting falls
        // back to the locale's default date format.
        String strDateFormat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);

        Format simpleDateFormat;
        if (TextUtils.isEmpty(strDateFormat)) {
            simpleDateFormat = DateFormat.getDateFormat(context);
        } else {
            simpleDateFormat = new SimpleDateFormat(strDateFormat);
        }

        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                TeamMatch teamMatch = new TeamMatch();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String teamA = jsonObject.getString("sTenDoiNha");
                String teamB = jsonObject.getString("sTenDoiKhach");
                String sanVanDong = jsonObject.getString("SanVanDong");
                String bang = jsonObject.getString("sBang");
                String logoA = jsonObject.getString("sLogoDoiNha");
                String logoB = jsonObject.getString("sLogoDoiKhach");
                int status = jsonObject.getInt("iTrangThai");
                int id = jsonObject.getInt("iID_MaTran");
                int teamAGoal = jsonObject.getInt("iCN_BanThang_DoiNha_FT");
                int teamBGoal = jsonObject.getInt("iCN_BanThang_DoiKhach_FT");
                int teamAGoalET = jsonObject.getInt("iCN_BanThang_DoiNha_ET");
                int teamBGoalET = jsonObject.getInt("iCN_BanThang_DoiKhach_ET");


                teamMatch.setStt(i + 1);
                teamMatch.setTeamAName(teamA);
                teamMatch.setTeamBName(teamB);
                teamMatch.setTeamAGoal(teamAGoalET);
                teamMatch.setTeamBGoal(teamBGoalET);
                teamMatch.setTeamALogo(logoA);
                teamMatch.setTeamBLogo(logoB);
                teamMatch.setStadium(sanVanDong);
                teamMatch.setGroup(bang);
                teamMatch.setId(id);
                // iC0 is treated as epoch seconds for the kickoff Date.
                long timeStampLong = jsonObject.getLong("iC0");
                Date date = new Date(timeStampLong * 1000);
                // Status 1 is shown as not yet played: a time string like "20:45 Sat " plus the
                // date, and goals set to -1. Any other status clears the time and shows the
                // full-time goals. Both branches overwrite the goals set from the extra-time
                // fields above.
                if (status != 1) {
                    teamMatch.setTime("");
                    teamMatch.setTeamAGoal(teamAGoal);
                    teamMatch.setTeamBGoal(teamBGoal);
                } else {
                    String timeOfDay = formatter.format(date);
                    String dayOfWeek = android.text.format.DateFormat.format("EEE", date).toString() + " " + simpleDateFormat.format(date);
                    teamMatch.setTime(timeOfDay + " " + dayOfWeek);
                    teamMatch.setTeamAGoal(-1);
                    teamMatch.setTeamBGoal(-1);
                }
                listMatch.add(teamMatch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listMatch;
    }

    /**
     * Returns "200" for any non-empty body and null for null or "". The content is not inspected.
     */
    private synchronized static String checkComplete(String data) {
        if (data != null && !data.isEmpty())
            return "200";
        else
            return null;
    }

    /**
     * Parses round descriptors. Booleans use getBoolean, which in org.json also accepts the
     * strings "true" and "false". On a JSON error the rounds parsed before it are kept.
     */
    private synchronized static List<RoundMatch> convertToRoundMatch(String data) {
        List<RoundMatch> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.getInt("iID_MaVong");
                int stt = jsonObject.getInt("iSTT");
                int maGiai = jsonObject.getInt("iID_MaGiai");
                String table = jsonObject.getString("sBang");
                boolean activie = jsonObject.getBoolean("bVongActive");
                boolean isSchedule = jsonObject.getBoolean("bCoLich");
                String sTableActivie = jsonObject.getString("sBangActive");
                String sListTable = jsonObject.getString("sDanhSachBang");
                String vi = jsonObject.getString("sTen");
                String en = jsonObject.getString("sTen_en");
                RoundMatch roundMatch = new RoundMatch();
                roundMatch.setId(id);
                roundMatch.setSTT(stt);
                roundMatch.setTable(table);
                roundMatch.setMaGiai(maGiai);
                roundMatch.setActivie(activie);
                roundMatch.setSchedule(isSchedule);
                roundMatch.setTableActivie(sTableActivie);
                roundMatch.setListTable(sListTable);
                roundMatch.setTableName_VI(vi);
                roundMatch.setTableName_EN(en);
                list.add(roundMatch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Groups matches by tournament id in first-appearance order. Each group becomes a header (type
     * -2) followed by its matches (type -3). For tournament ids A, B, A the output is [header A,
     * match 0, match 2, header B, match 1]. The output list is filled only after the loop, so a
     * failure inside the loop returns an empty list rather than a partial one.
     */
    private synchronized static List<TypeObject> convertToListMatchFavorite(String data) {
        List<TypeObject> listMatch = new ArrayList<>();
        Map<String, List<TypeObject>> stringMatchInfoSoccerMap = new LinkedHashMap<>();

        try {
            JSONArray array = new JSONArray(data);
            Log.d("Leght_Device_Like_List", "" + array.length());
            JSONObject jsonObject;
            MatchInfoSoccer mInfo;
            TournamentsInfoSoccer mLeague;
            String tournaments;
            List<TypeObject> listTemp;
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                String logoTournaments = jsonObject.getString("sLogoGiai");
                // mapToMatchInfoSoccer returns null when a field is missing, and the next call on
                // it then throws. That aborts the whole grouping through the catch below.
                mInfo = mapToMatchInfoSoccer(i, jsonObject, -3);
                tournaments = mInfo.getIdTournaments();
                if (!stringMatchInfoSoccerMap.containsKey(tournaments)) {
                    mLeague = new TournamentsInfoSoccer();
                    mLeague.setNameTournaments(mInfo.getNameTournaments());
                    mLeague.setIdTournaments(tournaments);
                    mLeague.setLogoTournaments(logoTournaments);
                    mLeague.setType(-2);
                    listTemp = new ArrayList<>();
                    listTemp.add(mLeague);
                    listTemp.add(mInfo);
                    stringMatchInfoSoccerMap.put(tournaments, listTemp);
                } else
                    stringMatchInfoSoccerMap.get(tournaments).add(mInfo);

            }
            for (String k : stringMatchInfoSoccerMap.keySet()) {
                listTemp = stringMatchInfoSoccerMap.get(k);
                listMatch.addAll(listTemp);
            }
            return listMatch;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listMatch;

    }

    /**
     * Flattens standings into group headers (type -7) and team rows (type -6). A header is added
     * each time sTieuDeBXH differs from the previous row's title, so titles "A", "A", "B" give
     * [Group A, t0, t1, Group B, t2]. A title that returns after a different one gets a second
     * header. Counts arrive as strings and go through convertStringToInteger. A failure keeps the
     * rows built so far.
     */
    private synchronized static List<TypeObject> converToListRankingTeamInfo(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            OtherUtils mOtherUtils = OtherUtils.getInstance();
            JSONArray jsonArray = new JSONArray(data);
            String last5Match, tenDoi, maDoi, sTieuDeBXH, sLogo;
            int iID_MaDoi, iSTT, banThang, banThua, soTranDau, diem, hieuSo, soTranThang, soTranHoa, soTranThua;
            // The starting value "" makes the first row always open a group, unless its title is
            // also "".
            String sTieuDeBXHCu = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                last5Match = jsonObject.getString("sLast5Match");
                tenDoi = jsonObject.getString("sTenDoi");
                maDoi = jsonObject.getString("sMaDoi");
                sTieuDeBXH = jsonObject.getString("sTieuDeBXH");
                sLogo = jsonObject.getString("sLogo");
                iID_MaDoi = jsonObject.getInt("iID_MaDoi");
                iSTT = mOtherUtils.convertStringToInteger(jsonObject.getString("sViTri"));
                soTranThang = mOtherUtils.convertStringToInteger(jsonObject.getString("sSoTranThang"));
                soTranHoa = mOtherUtils.convertStringToInteger(jsonObject.getString("sSoTranHoa"));
                soTranThua = mOtherUtils.convertStringToInteger(jsonObject.getString("sSoTranThua"));
                diem = mOtherUtils.convertStringToInteger(jsonObject.getString("sDiem"));
                hieuSo = mOtherUtils.convertStringToInteger(jsonObject.getString("sHeSo"));
                banThang = mOtherUtils.convertStringToInteger(jsonObject.getString("sBanThang"));
                banThua = mOtherUtils.convertStringToInteger(jsonObject.getString("sBanThua"));
                soTranDau = mOtherUtils.convertStringToInteger(jsonObject.getString("sSoTranDau"));
                if (!sTieuDeBXHCu.equals(sTieuDeBXH) && sTieuDeBXH != null) {
                    sTieuDeBXHCu = sTieuDeBXH;
                    Group group = new Group();
                    group.setType(-7);
                    group.setName(sTieuDeBXH);
                    list.add(group);
                }

                TeamInfo teamInfo = new TeamInfo();
                teamInfo.setLast5Match(last5Match);
                teamInfo.setType(-6);
                teamInfo.setIDDoi(iID_MaDoi);
                teamInfo.setBanThang(banThang);
                teamInfo.setBanThua(banThua);
                teamInfo.setSTT(iSTT);
                teamInfo.setDiem(diem);
                teamInfo.setHieuSo(hieuSo);
                teamInfo.setMaDoi(maDoi);
                teamInfo.setSoTran(soTranDau);
                teamInfo.setSoTranHoa(soTranHoa);
                teamInfo.setTenDoi(tenDoi);
                teamInfo.setSoTranThua(soTranThua);
                teamInfo.setSoTranThang(soTranThang);
                teamInfo.setLogo(sLogo);
                list.add(teamInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects the single-object array format that convertToJSONObject handles. It maps that object
     * with position 0, and returns null when the array could not be read or the mapping failed.
     */
    private synchronized static BetMatchPredictInfo getBetMatchPredictInfo(String data) {
        JSONObject jsonObject = convertToJSONObject(data);
        if (jsonObject != null) {
            return convertJsonObjectToBetMatchPredictInfo(0, jsonObject);
        }
        return null;
    }

    /**
     * Builds comment rows (type -2). A missing or literal "null" avatar falls back to the default
     * avatar URL. The relative time of every row is measured against one clock reading taken
     * before the loop, so all rows in a batch share the same "now". A failure keeps the comments
     * parsed so far.
     */
    private synchronized static List<TypeObject> converToListDiscuss(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);

            Discuss discuss;
            String message, name, userName, avatar, sHash;
            JSONObject jsonObject;
            long timeSmp, currentTime;
            int countLike, countDislike;
            TimeHelper timeHelper = TimeHelper.getInstance();
            currentTime = System.currentTimeMillis();
            String url;
            String urlDefault = AppController.getInstance().getAvatarDefault();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                message = jsonObject.getString("Message");
                name = jsonObject.getString("Display_name");
                userName = jsonObject.optString("sUserName");
                avatar = jsonObject.getString("Avatar_url");
                sHash = jsonObject.optString("sHash");
                timeSmp = jsonObject.getLong("Timestamp");
                countLike = jsonObject.getInt("Like");
                countDislike = jsonObject.getInt("DisLike");
                // The literal "null" is checked because org.json's getString turns a JSON null
                // into the text "null".
                if (avatar.equals("null") || avatar.isEmpty())
                    url = urlDefault;
                else
                    url = avatar;
                discuss = new Discuss();
                discuss.setAvatar(url);
                discuss.setType(-2);
                discuss.setNameDisplay(name);
                discuss.setContent(message);
                discuss.setCountDislike(countDislike);
                discuss.setCountLike(countLike);
                discuss.setNameAccount(userName);
                discuss.setIdComment(sHash);
                // Timestamp is in epoch seconds and is multiplied by 1000 to match the millisecond
                // current time.
                discuss.setTime(timeHelper.convertTimeToTimeNatural(currentTime, timeSmp * 1000));
                list.add(discuss);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a full match record and returns null when convertToJSONObject gave null (the
     * dereference throws and is caught) or when any required key is missing.
     * establishDetailMatchScore runs only after every setter has been applied.
     */
    private synchronized static DetailMatchSoccer converToDetailMatchSocre(String data) {
        DetailMatchSoccer detailMatchSoccer = null;
        try {
            JSONObject jsonObject = convertToJSONObject(data);
            //Giai
            String iID_MaGiai = jsonObject.getString("iID_MaGiai");
            String sTenGiai = jsonObject.getString("sTenGiai");

            //Doi
            String iID_MaDoiNha = jsonObject.getString("iID_MaDoiNha");
            String iID_MaDoiKhach = jsonObject.getString("iID_MaDoiKhach");
            String sTenDoiNha = jsonObject.getString("sTenDoiNha");
            String sTenDoiKhach = jsonObject.getString("sTenDoiKhach");


            //Thi dau
            String iID_MaTran = jsonObject.getString("iID_MaTran");
            int iCN_BanThang_DoiNha = jsonObject.getInt("iCN_BanThang_DoiNha");
            int iCN_BanThang_DoiKhach = jsonObject.getInt("iCN_BanThang_DoiKhach");
            String sLogoGiai = jsonObject.getString("sLogoGiai");

            int iTrangThai = jsonObject.getInt("iTrangThai");

            int iCN_BanThang_DoiNha_FT = jsonObject.getInt("iCN_BanThang_DoiNha_FT");
            int iCN_BanThang_DoiKhach_FT = jsonObject.getInt("iCN_BanThang_DoiKhach_FT");

            int iCN_BanThang_DoiNha_ET = jsonObject.getInt("iCN_BanThang_DoiNha_ET");
            int iCN_BanThang_DoiKhach_ET = jsonObject.getInt("iCN_BanThang_DoiKhach_ET");

            int iCN_BanThang_DoiNha_HT = jsonObject.getInt("iCN_BanThang_DoiNha_HT");
            int iCN_BanThang_DoiKhach_HT = jsonObject.getInt("iCN_BanThang_DoiKhach_HT");

            int iCN_BanThang_DoiNha_PEN = jsonObject.getInt("iCN_BanThang_DoiNha_Pen");
            int iCN_BanThang_DoiKhach_PEN = jsonObject.getInt("iCN_BanThang_DoiKhach_Pen");

            String sLogoDoiNha = jsonObject.getString("sLogoDoiNha");
            String sLogoDoiKhach = jsonObject.getString("sLogoDoiKhach");

            long iC0 = jsonObject.getLong("iC0");
            long iC1 = jsonObject.getLong("iC1");
            long iC2 = jsonObject.getLong("iC2");

            String sDoiHinh_DoiNha = jsonObject.getString("sDoiHinh_DoiNha");
            String sDoiHinh_DoiKhach = jsonObject.getString("sDoiHinh_DoiKhach");

            String sThongTinThe_DoiNha = jsonObject.getString("sThongTinThe_DoiNha");
            String sThongTinThe_DoiKhach = jsonObject.getString("sThongTinThe_DoiKhach");

            String sThongTin_DoiNha = jsonObject.getString("sThongTin_DoiNha");
            String sThongTin_DoiKhach = jsonObject.getString("sThongTin_DoiKhach");

            int iCN_NemBien_DoiNha = jsonObject.getInt("iCN_NemBien_DoiNha");
            int iCN_NemBien_DoiKhach = jsonObject.getInt("iCN_NemBien_DoiKhach");

            int iCN_VietVi_DoiNha = jsonObject.getInt("iCN_VietVi_DoiNha");
            int iCN_VietVi_DoiKhach = jsonObject.getInt("iCN_VietVi_DoiKhach");

            int iCN_TheDo_DoiNha = jsonObject.getInt("iCN_TheDo_DoiNha");
            int iCN_TheDo_DoiKhach = jsonObject.getInt("iCN_TheDo_DoiKhach");

            int iCN_TheVang_DoiNha = jsonObject.getInt("iCN_TheVang_DoiNha");
            int iCN_TheVang_DoiKhach = jsonObject.getInt("iCN_TheVang_DoiKhach");

            int iCN_PhamLoi_DoiNha = jsonObject.getInt("iCN_PhamLoi_DoiNha");
            int iCN_PhamLoi_DoiKhach = jsonObject.getInt("iCN_PhamLoi_DoiKhach");

            int iCN_SutPhat_DoiNha = jsonObject.getInt("iCN_SutPhat_DoiNha");
            int iCN_SutPhat_DoiKhach = jsonObject.getInt("iCN_SutPhat_DoiKhach");

            int iCN_SutTrung_DoiNha = jsonObject.getInt("iCN_SutTrung_DoiNha");
            int iCN_SutTrung_DoiKhach = jsonObject.getInt("iCN_SutTrung_DoiKhach");

            int iCN_Sut_DoiNha = jsonObject.getInt("iCN_Sut_DoiNha");
            int iCN_Sut_DoiKhach = jsonObject.getInt("iCN_Sut_DoiKhach");

            int iCN_PhatGoc_DoiNha = jsonObject.getInt("iCN_PhatGoc_DoiNha");
            int iCN_PhatGoc_DoiKhach = jsonObject.getInt("iCN_PhatGoc_DoiKhach");

            // Possession is read with getInt. org.json truncates a fractional value, so 55.6
            // becomes 55.
            int fPoss_DoiNha = jsonObject.getInt("fPoss_DoiNha");
            int fPoss_DoiKhach = jsonObject.getInt("fPoss_DoiKhach");


            detailMatchSoccer = new DetailMatchSoccer();
            detailMatchSoccer.setMaTran(iID_MaTran);
            detailMatchSoccer.setStatus(iTrangThai);
            detailMatchSoccer.setsLogoDoiNha(sLogoDoiNha);
            detailMatchSoccer.setLogoDoiB(sLogoDoiKhach);
            detailMatchSoccer.setMaDoiA(iID_MaDoiNha);
            detailMatchSoccer.setMaDoiB(iID_MaDoiKhach);
            detailMatchSoccer.setTenDoiA(sTenDoiNha);
            detailMatchSoccer.setTenDoiB(sTenDoiKhach);
            detailMatchSoccer.setDoiHinhDoiA(sDoiHinh_DoiNha);
            detailMatchSoccer.setDoiHinhDoiB(sDoiHinh_DoiKhach);
            detailMatchSoccer.setThongTinBanThangDoiA(sThongTin_DoiNha);
            detailMatchSoccer.setThongTinBanThangDoiB(sThongTin_DoiKhach);
            detailMatchSoccer.setThongTinTheDoiA(sThongTinThe_DoiNha);
            detailMatchSoccer.setThongTinTheDoiB(sThongTinThe_DoiKhach);
            detailMatchSoccer.setIdTournaments(iID_MaGiai);
            detailMatchSoccer.setNameTournaments(sTenGiai);
            detailMatchSoccer.setLogoTournaments(sLogoGiai);
            detailMatchSoccer.setIC0(iC0);
            detailMatchSoccer.setIC1(iC1);
            detailMatchSoccer.setIC2(iC2);
            detailMatchSoccer.setType(-2);

            detailMatchSoccer.setNemBienDoiA(iCN_NemBien_DoiNha);
            detailMatchSoccer.setNemBienDoiB(iCN_NemBien_DoiKhach);

            detailMatchSoccer.setVietViDoiA(iCN_VietVi_DoiNha);
            detailMatchSoccer.setVietViDoiB(iCN_VietVi_DoiKhach);

            detailMatchSoccer.setTheDoDoiA(iCN_TheDo_DoiNha);
            detailMatchSoccer.setTheDoDoiB(iCN_TheDo_DoiKhach);

            detailMatchSoccer.setTheVangDoiA(iCN_TheVang_DoiNha);
            detailMatchSoccer.setTheVangDoiB(iCN_TheVang_DoiKhach);

            detailMatchSoccer.setPhamLoiDoiA(iCN_PhamLoi_DoiNha);
            detailMatchSoccer.setPhamLoiDoiB(iCN_PhamLoi_DoiKhach);

            detailMatchSoccer.setSutPhatDoiA(iCN_SutPhat_DoiNha);
            detailMatchSoccer.setSutPhatDoiB(iCN_SutPhat_DoiKhach);

            detailMatchSoccer.setSutTrungDoiA(iCN_SutTrung_DoiNha);
            detailMatchSoccer.setSutTrungDoiB(iCN_SutTrung_DoiKhach);

            detailMatchSoccer.setSutDoiA(iCN_Sut_DoiNha);
            detailMatchSoccer.setSutDoiB(iCN_Sut_DoiKhach);

            detailMatchSoccer.setPhatGocDoiA(iCN_PhatGoc_DoiNha);
            detailMatchSoccer.setPhatGocDoiB(iCN_PhatGoc_DoiKhach);

            detailMatchSoccer.setPostDoiA(fPoss_DoiNha);
            detailMatchSoccer.setPostDoiB(fPoss_DoiKhach);

            detailMatchSoccer.setBanThangDoiA(iCN_BanThang_DoiNha);
            detailMatchSoccer.setBanThangDoiB(iCN_BanThang_DoiKhach);

            detailMatchSoccer.setBanThangDoiA_HT(iCN_BanThang_DoiNha_HT);
            detailMatchSoccer.setBanThangDoiB_HT(iCN_BanThang_DoiKhach_HT);

            detailMatchSoccer.setBanThangDoiA_FT(iCN_BanThang_DoiNha_FT);
            detailMatchSoccer.setBanThangDoiB_FT(iCN_BanThang_DoiKhach_FT);

            detailMatchSoccer.setBanThangDoiA_ET(iCN_BanThang_DoiNha_ET);
            detailMatchSoccer.setBanThangDoiB_ET(iCN_BanThang_DoiKhach_ET);

            detailMatchSoccer.setBanThangDoiA_PEN(iCN_BanThang_DoiNha_PEN);
            detailMatchSoccer.setBanThangDoiB_PEN(iCN_BanThang_DoiKhach_PEN);

            detailMatchSoccer.establishDetailMatchScore();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailMatchSoccer;
    }

    /**
     * Groups bettable matches by tournament the same way as the favourites list: a header of type
     * -2, then the matches, in first-appearance order. STT is the index in the raw array, so after
     * grouping the numbers can be out of order, for example 0, 2, 1. The result is assembled only
     * after the loop, so any failure yields an empty list.
     */
    private synchronized static List<TypeObject> convertToListBetMatch(String data) {
        List<TypeObject> list = new ArrayList<>();
        Map<String, List<TypeObject>> stringMatchInfoSoccerMap = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(data);
            JSONObject jsonObject;
            String logoTournaments;
            List<TypeObject> listTemp;
            BetMatchPredictInfo betMatchPredictInfo;
            TournamentsInfoSoccer mLeague;
            for (int i = 0, size = array.length(); i < size; i++) {
                jsonObject = array.getJSONObject(i);
                logoTournaments = jsonObject.getString("sLogoGiai");
                betMatchPredictInfo = BetMatchPredictInfo.fromJSONObject(jsonObject);
                betMatchPredictInfo.setSTT(i);
                if (!stringMatchInfoSoccerMap.containsKey(betMatchPredictInfo.getIdTournaments())) {
                    mLeague = new TournamentsInfoSoccer();
                    mLeague.setNameTournaments(betMatchPredictInfo.getNameTournaments());
                    mLeague.setIdTournaments(betMatchPredictInfo.getIdTournaments());
                    mLeague.setLogoTournaments(logoTournaments);
                    mLeague.setType(-2);
                    listTemp = new ArrayList<>();
                    listTemp.add(mLeague);
                    listTemp.add(betMatchPredictInfo);
                    stringMatchInfoSoccerMap.put(betMatchPredictInfo.getIdTournaments(), listTemp);
                } else
                    stringMatchInfoSoccerMap.get(betMatchPredictInfo.getIdTournaments()).add(betMatchPredictInfo);
            }

            for (String k : stringMatchInfoSoccerMap.keySet()) {
                listTemp = stringMatchInfoSoccerMap.get(k);
                list.addAll(listTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same grouping and failure behaviour as convertToListBetMatch, applied to the event match
     * response.
     */
    private synchronized static List<TypeObject> convertToListBetMatchEvent(String data) {
        List<TypeObject> list = new ArrayList<>();
        Map<String, List<TypeObject>> stringMatchInfoSoccerMap = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(data);
            JSONObject jsonObject;
            String logoTournaments;
            List<TypeObject> listTemp;
            BetMatchPredictInfo betMatchPredictInfo;
            TournamentsInfoSoccer mLeague;
            for (int i = 0, size = array.length(); i < size; i++) {
                jsonObject = array.getJSONObject(i);
                logoTournaments = jsonObject.getString("sLogoGiai");
                betMatchPredictInfo = BetMatchPredictInfo.fromJSONObject(jsonObject);
                betMatchPredictInfo.setSTT(i);
                if (!stringMatchInfoSoccerMap.containsKey(betMatchPredictInfo.getIdTournaments())) {
                    mLeague = new TournamentsInfoSoccer();
                    mLeague.setNameTournaments(betMatchPredictInfo.getNameTournaments());
                    mLeague.setIdTournaments(betMatchPredictInfo.getIdTournaments());
                    mLeague.setLogoTournaments(logoTournaments);
                    mLeague.setType(-2);
                    listTemp = new ArrayList<>();
                    listTemp.add(mLeague);
                    listTemp.add(betMatchPredictInfo);
                    stringMatchInfoSoccerMap.put(betMatchPredictInfo.getIdTournaments(), listTemp);
                } else
                    stringMatchInfoSoccerMap.get(betMatchPredictInfo.getIdTournaments()).add(betMatchPredictInfo);
            }

            for (String k : stringMatchInfoSoccerMap.keySet()) {
                listTemp = stringMatchInfoSoccerMap.get(k);
                list.addAll(listTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps one object into a BetMatchPredictInfo (type -3) with scores, odds, stake totals and
     * visibility flags. Any missing key returns null. The statistics and follow flags are always
     * set to true, whatever the response contains. establishBetMatch runs last, after all fields
     * are set.
     */
    private synchronized static BetMatchPredictInfo convertJsonObjectToBetMatchPredictInfo(int position, JSONObject jsonObject) {
        BetMatchPredictInfo betMatchPredictInfo = null;
        try {
            boolean bNhanDinhChuyenGia = jsonObject.getBoolean("bNhanDinhChuyenGia");
            boolean bGameDuDoan = jsonObject.getBoolean("bGameDuDoan");
            boolean bMayTinhDuDoan = jsonObject.getBoolean("bMayTinhDuDoan");

            //Giai
            String iID_MaGiai = jsonObject.getString("iID_MaGiai");
            String sTenGiai = jsonObject.getString("sTenGiai");

            //Doi
            int iID_MaDoiNha = jsonObject.getInt("iID_MaDoiNha");
            int iID_MaDoiKhach = jsonObject.getInt("iID_MaDoiKhach");
            String sTenDoiNha = jsonObject.getString("sTenDoiNha");
            String sTenDoiKhach = jsonObject.getString("sTenDoiKhach");

            //Thi dau
            String iID_MaTran = jsonObject.getString("iID_MaTran");
            String sThoiGian = jsonObject.getString("sThoiGian");
            int iCN_BanThang_DoiNha = jsonObject.getInt("iCN_BanThang_DoiNha");
            int iCN_BanThang_DoiKhach = jsonObject.getInt("iCN_BanThang_DoiKhach");
            // iTrangThai is read as text, trimmed, then parsed, so a padded value such as " 3 "
            // becomes 3. A non-numeric value throws and gives null.
            int iTrangThai = Integer.parseInt(jsonObject.getString("iTrangThai").trim());

            int iCN_BanThang_DoiNha_FT = jsonObject.getInt("iCN_BanThang_DoiNha_FT");
            int iCN_BanThang_DoiKhach_FT = jsonObject.getInt("iCN_BanThang_DoiKhach_FT");

            int iCN_BanThang_DoiNha_ET = jsonObject.getInt("iCN_BanThang_DoiNha_ET");
            int iCN_BanThang_DoiKhach_ET = jsonObject.getInt("iCN_BanThang_DoiKhach_ET");

            int iCN_BanThang_DoiNha_HT = jsonObject.getInt("iCN_BanThang_DoiNha_HT");
            int iCN_BanThang_DoiKhach_HT = jsonObject.getInt("iCN_BanThang_DoiKhach_HT");

            String sLogoDoiNha = jsonObject.getString("sLogoDoiNha");
            String sLogoDoiKhach = jsonObject.getString("sLogoDoiKhach");

            String sDoiNha_BXH = jsonObject.getString("sDoiNha_BXH");
            String sDoiKhach_BXH = jsonObject.getString("sDoiKhach_BXH");

            long iC0 = jsonObject.getLong("iC0");
            long iC1 = jsonObject.getLong("iC1");
            long iC2 = jsonObject.getLong("iC2");

            int iSoPhut1Hiep = jsonObject.getInt("iSoPhut1Hiep");
            String sTyLe_ChapBong = jsonObject.getString("sTyLe_ChapBong");
            String sTyLe_ChauAu = jsonObject.getString("sTyLe_ChauAu");
            String sTyLe_TaiSuu = jsonObject.getString("sTyLe_TaiSuu");

            String sTyLe_ChapBong_H = jsonObject.getString("sTyLe_ChapBong_H1");
            String sTyLe_TaiSuu_H = jsonObject.getString("sTyLe_TaiSuu_H1");


            String sTyLe_ChapBong_DauTran = jsonObject.getString("sTyLe_ChapBong_DauTran");
            String sTyLe_ChauAu_DauTran = jsonObject.getString("sTyLe_ChauAu_DauTran");
            String sTyLe_TaiSuu_DauTran = jsonObject.getString("sTyLe_TaiSuu_DauTran");

            long iSaoDat_ChauAu_DoiA = jsonObject.getLong("SaoDat1");
            long iSaoDat_ChauAu_DoiB = jsonObject.getLong("SaoDat2");
            long iSaoDat_Cha1_DoiNha = jsonObject.getLong("SaoDatDoiNha");
            long iSaoDat_Cha1_DoiKhach = jsonObject.getLong("SaoDatDoiKhach");
            long iSaoDat_ChauA_X = jsonObject.getLong("SaoDatX");
            long iSaoDat_Under = jsonObject.getLong("SaoDatU");
            long iSaoDat_Over = jsonObject.getLong("SaoDatO");
            long iSaoDat_H1_Cha1_DoiKhach = jsonObject.getLong("SaoDatDoiKhach_H1");
            long iSaoDat_H1_Cha1_DoiNha = jsonObject.getLong("SaoDatDoiNha_H1");
            long iSaoDat_H1_Under = jsonObject.getLong("SaoDatU_H1");
            long iSaoDat_H1_Over = jsonObject.getLong("SaoDatO_H1");

            betMatchPredictInfo = new BetMatchPredictInfo();
            betMatchPredictInfo.setSTT(position);
            betMatchPredictInfo.setType(-3);
            betMatchPredictInfo.setNameTournaments(sTenGiai);
            betMatchPredictInfo.setMaTran(iID_MaTran);
            betMatchPredictInfo.setIdTournaments(iID_MaGiai);
            betMatchPredictInfo.setStatus(iTrangThai);
            betMatchPredictInfo.setThoiGianTranDau(sThoiGian);
            betMatchPredictInfo.setBanThangDoiA(iCN_BanThang_DoiNha);
            betMatchPredictInfo.setBanThangDoiB(iCN_BanThang_DoiKhach);
            betMatchPredictInfo.setBanThangDoiA_ET(iCN_BanThang_DoiNha_ET);
            betMatchPredictInfo.setBanThangDoiB_ET(iCN_BanThang_DoiKhach_ET);
            betMatchPredictInfo.setBanThangDoiA_FT(iCN_BanThang_DoiNha_FT);
            betMatchPredictInfo.setBanThangDoiB_FT(iCN_BanThang_DoiKhach_FT);
            betMatchPredictInfo.setBanThangDoiA_HT(iCN_BanThang_DoiNha_HT);
            betMatchPredictInfo.setBanThangDoiB_HT(iCN_BanThang_DoiKhach_HT);
            betMatchPredictInfo.setTenDoiA(sTenDoiNha);
            betMatchPredictInfo.setTenDoiB(sTenDoiKhach);
            betMatchPredictInfo.setIDDoiA(iID_MaDoiNha);
            betMatchPredictInfo.setIDDoiB(iID_MaDoiKhach);
            betMatchPredictInfo.setsLogoDoiNha(sLogoDoiNha);
            betMatchPredictInfo.setLogoDoiB(sLogoDoiKhach);
            betMatchPredictInfo.setSoPhut1Hiep(iSoPhut1Hiep);
            betMatchPredictInfo.setIC0(iC0);
            betMatchPredictInfo.setIC1(iC1);
            betMatchPredictInfo.setIC2(iC2);

            betMatchPredictInfo.setVisibilityDuDoanMayTinh(bMayTinhDuDoan);
            betMatchPredictInfo.setVisibilityNhanDinhChuyenGia(bNhanDinhChuyenGia);
            betMatchPredictInfo.setVisibilityThongKe(true);
            betMatchPredictInfo.setVisibilityQuanTam(true);
            betMatchPredictInfo.setVisibilityBet(bGameDuDoan);

            //Ty le keo
            betMatchPredictInfo.setTyLeChauA_HT(sTyLe_ChapBong_H);
            betMatchPredictInfo.setTyLeTaiXiu_HT(sTyLe_TaiSuu_H);

            betMatchPredictInfo.setTyLeTaiXiu_DauTran(sTyLe_TaiSuu_DauTran);
            betMatchPredictInfo.setTyLeTaiXiu(sTyLe_TaiSuu);


            betMatchPredictInfo.setTyLeChauA_DauTran(sTyLe_ChapBong_DauTran);
            betMatchPredictInfo.setTyLeChauA(sTyLe_ChapBong);

            betMatchPredictInfo.setTyLeChauAu_DauTran(sTyLe_ChauAu_DauTran);
            betMatchPredictInfo.setTyLeChauAu(sTyLe_ChauAu);

            //BXH
            betMatchPredictInfo.setDoiA_BXH(sDoiNha_BXH);
            betMatchPredictInfo.setDoiB_BXH(sDoiKhach_BXH);
            //Keo
            betMatchPredictInfo.setSaoDatChauAuDoiA(iSaoDat_ChauAu_DoiA);
            betMatchPredictInfo.setSaoDatChauAuDoiB(iSaoDat_ChauAu_DoiB);

            betMatchPredictInfo.setSaoDatChauADoiA(iSaoDat_Cha1_DoiNha);
            betMatchPredictInfo.setSaoDatChauADoiB(iSaoDat_Cha1_DoiKhach);
            betMatchPredictInfo.setSaoDatChauAX(iSaoDat_ChauA_X);

            betMatchPredictInfo.setSaoDatXiu(iSaoDat_Under);
            betMatchPredictInfo.setSaoDatTai(iSaoDat_Over);

            betMatchPredictInfo.setSaoDatChauADoiA_H1(iSaoDat_H1_Cha1_DoiNha);
            betMatchPredictInfo.setSaoDatChauADoiB_H1(iSaoDat_H1_Cha1_DoiKhach);

            betMatchPredictInfo.setSaoDatTai_H1(iSaoDat_H1_Over);
            betMatchPredictInfo.setSaoDatXiu_H1(iSaoDat_H1_Under);

            betMatchPredictInfo.establishBetMatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return betMatchPredictInfo;
    }

    /**
     * Builds the top-predictor rows (type -3, typePlayer -1) with a 1-based rank from the response
     * order. The Win and Lose lines are coloured separately and joined by "<br>". A failure keeps
     * the rows built so far.
     */
    private synchronized static List<TypeObject> convertToLisTopClever(String data) {

        List<TypeObject> list = new ArrayList<>();
        try {
            OtherUtils mOtherUtils = OtherUtils.getInstance();
            String strLoseFormat;
            String strWinFormat;
            Context mContext = AppController.getInstance().getContext();
            int colorWin = ContextCompat.getColor(mContext, R.color.colorGreenLight);
            int colorLost = ContextCompat.getColor(mContext, R.color.colorText3);
            strWinFormat = "Win:";
            strLoseFormat = "Lose:";
            JSONArray jsonArray = new JSONArray(data);
            String userName, displayName, view, sao, urlAvatar, userNameProvider;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                userName = jsonObject.getString("sUserName");
                displayName = jsonObject.getString("sHoTen");
                view = jsonObject.getString("iTranThang");
                sao = jsonObject.getString("iTranThua");
                urlAvatar = jsonObject.getString("sAvata");
                userNameProvider = jsonObject.getString("Provider");
                // Accounts whose provider is "facebook" get a picture URL built from the user
                // name. After that, a missing avatar, which org.json reports as "null", is
                // replaced by a fixed fallback address.
                if (userNameProvider != null && userNameProvider.equals("facebook") && userName != null)
                    urlAvatar = String.format("https://graph.facebook.com/%s/picture?type=large", userName);
                if (urlAvatar == null || urlAvatar.equals("null"))
                    urlAvatar = "https://graph.facebook.com/";

                Player player = new Player();
                player.setType(-3);
                player.setTypePlayer(-1);
                player.setRank(i + 1);
                player.setName(displayName);
                player.setAvatar(urlAvatar);
                // For iTranThang 8 and iTranThua 3 the description is a green "Win: 8", a line
                // break, then "Lose: 3" in the secondary text colour.
                view = mOtherUtils.setColorString(strWinFormat + " " + view, colorWin) + "<br>" + mOtherUtils.setColorString(strLoseFormat + " " + sao, colorLost);
                player.setDescribe(view);
                list.add(player);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the richest-user rows (type -3, typePlayer -2). The balance is formatted by
     * Formatter, coloured, and followed by the star icon HTML. The colour lookup runs outside the
     * try, so a failure there reaches the caller. The avatar rules match the top-predictor list,
     * but they read the "UserName" and "sAvatas" keys.
     */
    private synchronized static List<TypeObject> convertToListTopRich(String data) {
        List<TypeObject> list = new ArrayList<>();
        OtherUtils mOtherUtils = OtherUtils.getInstance();
        int color = ContextCompat.getColor(AppController.getInstance().getContext(), R.color.colorYellowCountStart);
        try {
            Formatter formatter = Formatter.getInstance();
            JSONArray jsonArray = new JSONArray(data);
            String userName, displayName, money, urlAvatar, userNameProvider;
            JSONObject jsonObject;
            long moneyLong;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                userName = jsonObject.getString("UserName");
                displayName = jsonObject.getString("sHoTen");
                moneyLong = jsonObject.getLong("iBalance");
                urlAvatar = jsonObject.getString("sAvatas");
                userNameProvider = jsonObject.getString("Provider");
                if (userNameProvider != null && userNameProvider.equals("facebook") && userName != null)
                    urlAvatar = String.format("https://graph.facebook.com/%s/picture?type=large", userName);
                if (urlAvatar == null || urlAvatar.equals("null"))
                    urlAvatar = "https://graph.facebook.com/";
                Player player = new Player();
                player.setType(-3);
                player.setTypePlayer(-2);
                player.setAvatar(urlAvatar);
                player.setName(displayName);
                money = mOtherUtils.setColorString(formatter.formatNumber(moneyLong), color);
                String sBlink = mOtherUtils.getIconStartHtml();
                player.setDescribe(money + " " + sBlink);
                player.setRank(i + 1);
                list.add(player);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds bet history rows (type -10) with a zero-based STT. The bet scoreline is kept as a
     * display string, so home 2 and away 1 give " @[2 - 1]". establishBestHistory runs after every
     * field is set. A failure keeps the rows built so far.
     */
    private synchronized static List<TypeObject> convertToListHistoryGuess(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject;
            String ngayDat, sTenTran, thangThua, sKeo, sDoiDuDoan;
            double iTyLe, iThang;
            long iC0;
            int iTyLe_Team_A, iTyLe_Team_B, iTyLe_Bet_Team_A, iTyLe_Bet_Team_B, iSoSaoNhan, iSoSao, iLoaiBet, iBetSelect;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                ngayDat = jsonObject.getString("sNgayDat");
                sTenTran = jsonObject.getString("sTenTran");
                thangThua = jsonObject.getString("sThangThua");
                iTyLe_Team_A = jsonObject.getInt("iTySoDoiNha");
                iTyLe_Team_B = jsonObject.getInt("iTySoDoiKhach");
                iTyLe_Bet_Team_A = jsonObject.getInt("iTySoDoiNha_Bet");
                iTyLe_Bet_Team_B = jsonObject.getInt("iTySoDoiKhach_Bet");
                sKeo = jsonObject.getString("sKeo");
                iTyLe = jsonObject.getDouble("iKeo");
                sDoiDuDoan = jsonObject.getString("sDoiDuDoan");
                iSoSao = jsonObject.getInt("iSoSao");
                iSoSaoNhan = jsonObject.getInt("iSoSaoNhan");
                iLoaiBet = jsonObject.getInt("iLoaiBet");
                iBetSelect = jsonObject.getInt("iBetSelect");
                iThang = jsonObject.getDouble("iTyLeTien");
                iC0 = jsonObject.getLong("iC0");
                BetHistoryMatch betHistoryMatch = new BetHistoryMatch();
                betHistoryMatch.setSTT(i);
                betHistoryMatch.setType(-10);
                betHistoryMatch.setBanThangDoiA(iTyLe_Team_A);
                betHistoryMatch.setBanThangDoiB(iTyLe_Team_B);
                betHistoryMatch.setNgayDat(ngayDat);
                betHistoryMatch.setSoSaoNhan(iSoSaoNhan);
                betHistoryMatch.setThangThua(thangThua);
                betHistoryMatch.setTimeMatch(iC0);
                betHistoryMatch.setTenTran(sTenTran);
                betHistoryMatch.setLoaiBet(iLoaiBet);
                betHistoryMatch.setDoiDuDoan(sDoiDuDoan);
                betHistoryMatch.setTySoBet(" @[" + iTyLe_Bet_Team_A + " - " + iTyLe_Bet_Team_B + "]");
                betHistoryMatch.setI_Keo(iTyLe);
                betHistoryMatch.setS_Keo(sKeo);
                betHistoryMatch.setTyLeTien(iThang);
                betHistoryMatch.setBetSelect(iBetSelect);
                betHistoryMatch.setSoSao(iSoSao);
                betHistoryMatch.establishBestHistory();
                list.add(betHistoryMatch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects a response wrapped in an array and returns its first object. "[{\"a\":1}]" gives
     * {"a":1}, while a bare object, an empty array or malformed text gives null.
     */
    private synchronized static JSONObject convertToJSONObject(String data) {

        try {
            JSONArray jsonArray = new JSONArray(data);
            return jsonArray.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The device id and user name are read once and passed to ChatMessage.fromJSONObject with a
     * single current time, so every message is compared against the same values. Entries for which
     * fromJSONObject returns null are skipped. A failure keeps the messages parsed so far.
     */
    private synchronized static List<TypeObject> convertToListChat(String data) {
        List<TypeObject> list = new ArrayList<>();
        String mDeviceID = DeviceHelper.getInstance(AppController.getInstance().getContext()).getMacAddress();
        try {
            TimeHelper timeHelper = TimeHelper.getInstance();
            JSONArray jsonArray = new JSONArray(data);
            String mName = User.getInstance().getName();
            long mCurrentTime = System.currentTimeMillis();
            ChatMessage mChatMessage;
            JSONObject jsonObject;
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                mChatMessage = ChatMessage.fromJSONObject(jsonObject, mDeviceID, mName, mCurrentTime, timeHelper);
                if (mChatMessage != null)
                    list.add(mChatMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds league rows (type -10). The numeric league id is stored both as a number and as its
     * decimal string, so 39 becomes "39". The cup and event flags are set only when their keys
     * exist, so absent keys leave the model defaults. A failure keeps the leagues parsed so far.
     */
    private synchronized static List<TypeObject> converToListLeagueOfNation(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            String sTenGiai, sLogo;
            int iMaQuocGia, iID_MaGiai;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                iID_MaGiai = jsonObject.getInt("iID_MaGiai");
                sTenGiai = jsonObject.getString("sTenGiai");
                sLogo = jsonObject.getString("sLogo");
                iMaQuocGia = jsonObject.getInt("iID_MaQuocGia");
                LeagueNation leagueNation = new LeagueNation();
                leagueNation.setType(-10);
                leagueNation.setNameTournaments(sTenGiai);
                leagueNation.setIdTournaments(String.valueOf(iID_MaGiai));
                leagueNation.setIDMaGiai(iID_MaGiai);
                leagueNation.setLogoTournaments(sLogo);
                leagueNation.setIDMaQuocGia(iMaQuocGia);
                if (jsonObject.has("bGiaiCup"))
                    leagueNation.setGiaiCup(jsonObject.getBoolean("bGiaiCup"));
                if (jsonObject.has("bEvent"))
                    leagueNation.setEvent(jsonObject.getBoolean("bEvent"));
                list.add(leagueNation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error League Of Nation", e.getMessage());
        }
        return list;
    }

    /**
     * Builds the quick-menu leagues with their Vietnamese and English names. Only an Event value
     * of exactly 1 marks a league as an event; 0, 2 or -1 all give false. A failure keeps the
     * entries parsed so far.
     */
    private synchronized static List<LeagueSoccer> converQuickMenu(String data) {
        List<LeagueSoccer> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            String logo, tenGiai_Vi, tenGiai_En;
            int id, status, stt;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                id = jsonObject.getInt("iID_MaGiai");
                tenGiai_Vi = jsonObject.getString("sMenuName");
                tenGiai_En = jsonObject.getString("sMenuName_en");
                status = jsonObject.getInt("Event");
                logo = jsonObject.getString("sLogo");
                stt = jsonObject.getInt("iSTT");

                LeagueSoccer leagueSoccer = new LeagueSoccer();
                leagueSoccer.setMaGiai(id);
                leagueSoccer.setLogo(logo);
                leagueSoccer.setTenGiai_EN(tenGiai_En);
                leagueSoccer.setTenGiai_VI(tenGiai_Vi);
                leagueSoccer.setSTT(stt);
                if (status == 1)
                    leagueSoccer.setEvent(true);
                else
                    leagueSoccer.setEvent(false);
                list.add(leagueSoccer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds nation rows (type -10). Every key is required, so the first incomplete element ends
     * the loop, and the nations before it are kept.
     */
    private synchronized static List<TypeObject> convertToListNation(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject jsonObject;
            String tenQuocGia, maQuocGia, coQuocGia;
            String maQuocGia_EN;
            String goalServe;
            int mucUuTien, iD_MaQuocGia;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                tenQuocGia = jsonObject.getString("sTenQuocGia");
                maQuocGia = jsonObject.getString("sMaQuocGia");
                mucUuTien = jsonObject.getInt("iMucUuTien");
                maQuocGia_EN = jsonObject.getString("sMaQuocGia_en");
                iD_MaQuocGia = jsonObject.getInt("iID_MaQuocGia");
                coQuocGia = jsonObject.getString("sLogo");
                goalServe = jsonObject.getString("sMaQuocGia_GoalServe");
                Nation nation = new Nation();
                nation.setType(-10);
                nation.setCoQuocGia(coQuocGia);
                nation.setIDQuocGia(iD_MaQuocGia);
                nation.setMaQuocGia(maQuocGia);
                nation.setMaQuocGia_EN(maQuocGia_EN);
                nation.setMucUuTien(mucUuTien);
                nation.setTenQuocGia(tenQuocGia);
                nation.setMaQuocGia_GoalServe(goalServe);
                list.add(nation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Conver List Nation", e.getMessage());
        }
        return list;
    }

    /**
     * Returns the matches as a flat list with no tournament headers, in response order. A row
     * whose mapping fails is added as the null that mapToMatchInfoSoccer returns, and parsing
     * continues with the next element.
     */
    private synchronized static List<TypeObject> convertToListMatch(String data) {
        List<TypeObject> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(mapToMatchInfoSoccer(i, jsonArray.getJSONObject(i), -3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Main live-score parser. It maps each match, adds the red-card counts and the highlight flag,
     * groups matches under tournament headers (type -2) in first-appearance order, then moves
     * pinned tournaments to the front. The output is assembled only after the loop, so a failure
     * while reading any element returns an empty list.
     */
    private synchronized static List<TypeObject> convertToListLiveScore(String data) {
        List<TypeObject> list = new ArrayList<>();
        Map<String, List<TypeObject>> matchInfoSoccerMap = new LinkedHashMap<>();
        User mUser = User.getInstance();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            JSONObject jsonObject;
            MatchInfoSoccer mInfo;
            TournamentsInfoSoccer mLeague;
            String logoTournaments;
            String tournaments;
            List<TypeObject> listTemp;
            for (int i = 0; i < size; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                logoTournaments = jsonObject.getString("sLogoGiai");
                mInfo = mapToMatchInfoSoccer(i, jsonObject, -3);
                //lấy số thẻ đỏ
                int redCardA = jsonObject.getInt("iCN_TheDo_DoiNha");
                int redCardB = jsonObject.getInt("iCN_TheDo_DoiKhach");
                //lấy highlight
                int highlight = jsonObject.getInt("iHighLight");
                //set vào matchinfo
                mInfo.setCardRedTeamA(redCardA);
                mInfo.setCardRedTeamB(redCardB);
                //set highlight cho match
                mInfo.setHighLight(highlight == 1);
                tournaments = mInfo.getIdTournaments();

                // The first match of a tournament creates its header. Later matches of the same
                // tournament are appended behind it, so header and matches stay together even when
                // the response interleaves tournaments.
                if (!matchInfoSoccerMap.containsKey(tournaments)) {
                    mLeague = new TournamentsInfoSoccer();
                    mLeague.setNameTournaments(mInfo.getNameTournaments());
                    mLeague.setIdTournaments(tournaments);
                    mLeague.setLogoTournaments(logoTournaments);
                    mLeague.setType(-2);
                    listTemp = new ArrayList<>();
                    listTemp.add(mLeague);
                    listTemp.add(mInfo);
                    matchInfoSoccerMap.put(tournaments, listTemp);
                } else
                    matchInfoSoccerMap.get(tournaments).add(mInfo);
                if (mInfo.getMaTran().equals("302393"))
                    AppController.writeLog("Match", jsonObject.toString());
            }


            // Pinned tournaments are moved to the top of the list
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                matchInfoSoccerMap.forEach((s, matchInfoSoccers) -> {
                    // A value of -1 from getPinTournaments means the tournament is not pinned, so
                    // its group is appended. A pinned group is inserted at index 0, so pinned
                    // groups end up in reverse order. For A unpinned, B pinned and C pinned the
                    // order is C, B, A.
                    if (mUser.getPinTournaments(s) == -1) {
                        list.addAll(matchInfoSoccers);
                    } else {
                        TournamentsInfoSoccer mLeaguePin = (TournamentsInfoSoccer) matchInfoSoccers.get(0);
                        mLeaguePin.setPinSelected(true);
                        list.addAll(0, matchInfoSoccers);
                    }

                });

            } else {
                for (String k : matchInfoSoccerMap.keySet()) {
                    listTemp = matchInfoSoccerMap.get(k);
                    if (mUser.getPinTournaments(k) == -1) {
                        list.addAll(listTemp);
                    } else {
                        TournamentsInfoSoccer mLeaguePin = (TournamentsInfoSoccer) listTemp.get(0);
                        mLeaguePin.setPinSelected(true);
                        list.addAll(0, listTemp);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", "Conver Data");
        }
        return list;
    }


    /**
     * Gson-based variant of the live-score grouping. Collectors.groupingBy collects into a
     * HashMap, so the group order does not follow the response order. On API level 23 and below
     * nothing is added and the list stays empty.
     */
    private synchronized static List<TypeObject> convertToListLiveScore2(String data) {
        List<TypeObject> list = new ArrayList<>();
        User mUser = User.getInstance();
        try {
            List<MatchInfoSoccer> matchInfoSoccer = new Gson().fromJson(data, new TypeToken<List<MatchInfoSoccer>>() {
            }.getType());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                matchInfoSoccer.stream().collect(Collectors.groupingBy(TournamentsInfoSoccer::getIdTournaments))
                        .forEach((s, matchInfoSoccers) ->
                        {
                            TournamentsInfoSoccer mLeague = new TournamentsInfoSoccer();
                            mLeague.setNameTournaments(matchInfoSoccers.get(0).getNameTournaments());
                            mLeague.setIdTournaments(s);
                            mLeague.setLogoTournaments(matchInfoSoccers.get(0).getLogoTournaments());
                            mLeague.setType(-2);
                            if (mUser.getPinTournaments(s) == -1) {
                                list.add(mLeague);
                                list.addAll(matchInfoSoccers);
                            } else {
                                mLeague.setPinSelected(true);
                                // Inserting the matches at index 0 and then the header at index 0
                                // leaves the header directly in front of its pinned matches.
                                list.addAll(0, matchInfoSoccers);
                                list.add(0, mLeague);
                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Error", "Conver Data");
        }
        return list;
    }

    /**
     * Maps one match object into a MatchInfoSoccer with the given view type. All callers in this
     * class pass -3. Any missing required key is caught and returns null. sVideo stays null when
     * absent, and Event and TongUserBet default to 0 through optInt. The ranking checks and
     * establishInfoMatch run last, after every field has been set.
     */
    private synchronized static MatchInfoSoccer mapToMatchInfoSoccer(int position, JSONObject jsonObject, int type) {
        MatchInfoSoccer mInfo = null;
        try {
            boolean bNhanDinhChuyenGia = jsonObject.getBoolean("bNhanDinhChuyenGia");
            boolean bGameDuDoan = jsonObject.getBoolean("bGameDuDoan");
            boolean bMayTinhDuDoan = jsonObject.getBoolean("bMayTinhDuDoan");
            //Giai
            String iID_MaGiai = jsonObject.getString("iID_MaGiai");
            String sTenGiai = jsonObject.getString("sTenGiai");
            //Doi
            int iID_MaDoiNha = jsonObject.getInt("iID_MaDoiNha");
            int iID_MaDoiKhach = jsonObject.getInt("iID_MaDoiKhach");
            String sMaDoiNha = jsonObject.getString("sMaDoiNha");
            String sMaDoiKhach = jsonObject.getString("sMaDoiKhach");
            String sTenDoiNha = jsonObject.getString("sTenDoiNha");
            String sTenDoiKhach = jsonObject.getString("sTenDoiKhach");
            //Thi dau
            String iID_MaTran = jsonObject.getString("iID_MaTran");
            String sThoiGian = jsonObject.getString("sThoiGian");
            int iCN_BanThang_DoiNha = jsonObject.getInt("iCN_BanThang_DoiNha");
            int iCN_BanThang_DoiKhach = jsonObject.getInt("iCN_BanThang_DoiKhach");
            int iTrangThai = jsonObject.getInt("iTrangThai");
            int iCN_BanThang_DoiNha_FT = jsonObject.getInt("iCN_BanThang_DoiNha_FT");
            int iCN_BanThang_DoiKhach_FT = jsonObject.getInt("iCN_BanThang_DoiKhach_FT");
            int iCN_BanThang_DoiNha_ET = jsonObject.getInt("iCN_BanThang_DoiNha_ET");
            int iCN_BanThang_DoiKhach_ET = jsonObject.getInt("iCN_BanThang_DoiKhach_ET");
            int iCN_BanThang_DoiNha_HT = jsonObject.getInt("iCN_BanThang_DoiNha_HT");
            int iCN_BanThang_DoiKhach_HT = jsonObject.getInt("iCN_BanThang_DoiKhach_HT");
            int iCN_BanThang_DoiNha_PEN = jsonObject.getInt("iCN_BanThang_DoiNha_Pen");
            int iCN_BanThang_DoiKhach_PEN = jsonObject.getInt("iCN_BanThang_DoiKhach_Pen");
            String sLogoDoiNha = jsonObject.getString("sLogoDoiNha");
            String sLogoDoiKhach = jsonObject.getString("sLogoDoiKhach");
            String sDoiNha_BXH = jsonObject.getString("sDoiNha_BXH");
            String sDoiKhach_BXH = jsonObject.getString("sDoiKhach_BXH");
            long iC0 = jsonObject.getLong("iC0");
            long iC1 = jsonObject.getLong("iC1");
            long iC2 = jsonObject.getLong("iC2");
            int iSoPhut1Hiep = jsonObject.getInt("iSoPhut1Hiep");
            String sTyLe_ChapBong = jsonObject.getString("sTyLe_ChapBong");
            String sTyLe_ChauAu = jsonObject.getString("sTyLe_ChauAu");
            String sTyLe_TaiSuu = jsonObject.getString("sTyLe_TaiSuu");
            String sTyLe_ChapBong_DauTran = jsonObject.getString("sTyLe_ChapBong_DauTran");
            String sTyLe_ChauAu_DauTran = jsonObject.getString("sTyLe_ChauAu_DauTran");
            String sTyLe_TaiSuu_DauTran = jsonObject.getString("sTyLe_TaiSuu_DauTran");
            String sVideoLive = null;
            if (jsonObject.has("sVideo"))
                sVideoLive = jsonObject.getString("sVideo");
            int isHasEvent = jsonObject.optInt("Event");
            int userBet = jsonObject.optInt("TongUserBet");

            mInfo = new MatchInfoSoccer();
            mInfo.setVideo(sVideoLive);
            mInfo.setSTT(position);
            // Only an Event value of 1 marks the match as having an event; a missing key reads as
            // 0 and gives false.
            mInfo.setEvent(isHasEvent == 1);
            mInfo.setCountPlayerBet(userBet);
            mInfo.setType(type);
            mInfo.setNameTournaments(sTenGiai);
            mInfo.setMaTran(iID_MaTran);
            mInfo.setIdTournaments(iID_MaGiai);
            mInfo.setStatus(iTrangThai);
            mInfo.setThoiGianTranDau(sThoiGian);
            mInfo.setBanThangDoiA(iCN_BanThang_DoiNha);
            mInfo.setBanThangDoiB(iCN_BanThang_DoiKhach);
            mInfo.setBanThangDoiA_ET(iCN_BanThang_DoiNha_ET);
            mInfo.setBanThangDoiB_ET(iCN_BanThang_DoiKhach_ET);
            mInfo.setBanThangDoiA_FT(iCN_BanThang_DoiNha_FT);
            mInfo.setBanThangDoiB_FT(iCN_BanThang_DoiKhach_FT);
            mInfo.setBanThangDoiA_HT(iCN_BanThang_DoiNha_HT);
            mInfo.setBanThangDoiB_HT(iCN_BanThang_DoiKhach_HT);
            mInfo.setBanThangDoiA_PEN(iCN_BanThang_DoiNha_PEN);
            mInfo.setBanThangDoiB_PEN(iCN_BanThang_DoiKhach_PEN);
            mInfo.setTenDoiA(sTenDoiNha);
            mInfo.setTenDoiB(sTenDoiKhach);
            mInfo.setIDDoiA(iID_MaDoiNha);
            mInfo.setIDDoiB(iID_MaDoiKhach);
            mInfo.setMaDoiB(sMaDoiKhach);
            mInfo.setMaDoiA(sMaDoiNha);
            mInfo.setsLogoDoiNha(sLogoDoiNha);
            mInfo.setLogoDoiB(sLogoDoiKhach);
            mInfo.setSoPhut1Hiep(iSoPhut1Hiep);
            mInfo.setIC0(iC0);
            mInfo.setIC1(iC1);
            mInfo.setIC2(iC2);
            mInfo.setVisibilityDuDoanMayTinh(bMayTinhDuDoan);
            mInfo.setVisibilityNhanDinhChuyenGia(bNhanDinhChuyenGia);
            mInfo.setVisibilityThongKe(true);
            mInfo.setVisibilityQuanTam(true);
            mInfo.setVisibilityBet(bGameDuDoan);
            //Ty le keo
            mInfo.setTyLeTaiXiu_DauTran(sTyLe_TaiSuu_DauTran);
            mInfo.setTyLeTaiXiu(sTyLe_TaiSuu);
            mInfo.setTyLeChauA_DauTran(sTyLe_ChapBong_DauTran);
            mInfo.setTyLeChauA(sTyLe_ChapBong);
            mInfo.setTyLeChauAu_DauTran(sTyLe_ChauAu_DauTran);
            mInfo.setTyLeChauAu(sTyLe_ChauAu);
            //BXH
            mInfo.setDoiA_BXH(sDoiNha_BXH);
            mInfo.setDoiB_BXH(sDoiKhach_BXH);
            mInfo.checkDoiA_BXH();
            mInfo.checkDoiB_BXH();
            mInfo.establishInfoMatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInfo;
    }

}
