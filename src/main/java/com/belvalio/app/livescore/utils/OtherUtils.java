/*
 * Gathers unrelated app helpers behind one lazily created singleton, whose only state is the
 * cached star icon HTML. The helpers open the Facebook page, build dialogs, control the soft
 * keyboard, paint gradient text, hash with HMAC-SHA512 or the app signature, and parse numbers
 * leniently. Most methods stand alone and take their Context, View or Fragment from the caller.
 * setColorString is reused by getIconStartHtml and by the bet-detail dialog to build HTML for
 * Html.fromHtml.
 */
package com.belvalio.app.livescore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;
import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.dialogs.SingDialog;
import com.belvalio.app.livescore.fragments.content.TableRatingTeamFragment;
import com.belvalio.app.livescore.models.BetHistoryMatch;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtherUtils {

    /**
     * The single shared instance, created by the first getInstance call; it also carries the
     * iconStart cache, so that cache lives for the whole process.
     */
    private static OtherUtils otherUtils;

    /**
     * Synchronized so two threads calling for the first time cannot each construct an instance.
     */
    public static synchronized OtherUtils getInstance() {
        if (otherUtils == null) {
            otherUtils = new OtherUtils();
        }
        return otherUtils;
    }

    private OtherUtils() {
    }

    /**
     * Both overloads build the same intent; this one launches it through the fragment, so the
     * fragment must be attached for getContext and startActivity to work.
     */
    public void openFanPageFacebook(Fragment fragment) {
        Intent facebookIntent = getIntentFanpageFacebook(fragment.getContext());
        fragment.startActivity(facebookIntent);
    }

    public void openFanPageFacebook(Context context) {
        Intent facebookIntent = getIntentFanpageFacebook(context);
        context.startActivity(facebookIntent);

    }

    /**
     * getPackageInfo throws NameNotFoundException when com.facebook.katana is not installed; that
     * or any other exception falls through to the web page URL, so an intent is always returned.
     */
    private Intent getIntentFanpageFacebook(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = "fb://page/000000000000000";
            facebookIntent.setData(Uri.parse(facebookUrl));
            return facebookIntent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleFanPage"));
    }

    /**
     * The id is concatenated as given, without URL encoding; for id "123" the result ends in
     * "/123/picture?type=large".
     */
    public String getURLAvatarFacebook(String idFB) {
        return "https://graph.facebook.com/" + idFB + "/picture?type=large";
    }

    /**
     * The sign type reaches the dialog only through its arguments bundle under
     * SingDialog.TYPE_SING, and the dismiss listener runs when the dialog closes.
     */
    public void showSingDialog(FragmentManager fragmentManager, int typeSign, DialogInterface.OnDismissListener onDismissListener) {

        SingDialog singDialog = new SingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SingDialog.TYPE_SING, typeSign);

        singDialog.setArguments(bundle);
        singDialog.setOnDismissListener(onDismissListener);
        singDialog.show(fragmentManager, "SingDialog");
    }

    /**
     * Any exception, such as a NullPointerException from a null handler, is printed and swallowed,
     * so callers can run this during teardown without guarding.
     */
    public void removeCallbacksHandler(Handler handler, Runnable runnable) {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resId must point to a GradientDrawable shape, or the cast throws ClassCastException. setSize
     * fixes the intrinsic size, so the bitmap is exactly width by height: 200 and 50 give a 200x50
     * ARGB_8888 bitmap. x and y set the gradient centre as fractions of that size. A width or
     * height of zero makes createBitmap throw.
     */
    public Bitmap getBitmapFromDrawableShape(Context context, int resId, int width, int height, float x, float y) {
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(resId);
        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
        gradientDrawable.setSize(width, height);
        gradientDrawable.setGradientCenter(x, y);

        Canvas canvas = new Canvas();
        Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mutableBitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * CLAMP repeats the bitmap's edge pixels wherever the text extends beyond it. The view is
     * switched to a software layer before the shader is set on its paint.
     */
    public void setGradientBitmapTextView(TextView tvDraw, Bitmap bitmapGradient) {
        Shader shader = new BitmapShader(bitmapGradient, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        tvDraw.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvDraw.getPaint().setShader(shader);
    }

    /**
     * Any failure, including an empty key rejected by SecretKeySpec, is swallowed and leaves the
     * result as initialised. On success the 64-byte MAC becomes 128 uppercase hex characters, and
     * the input is encoded as UTF-8 first.
     */
    public String hmacSHA512Digest(String str, byte[] keyBytes) {
        String sha = "";
        try {
            String shaAlgorithm = "HmacSHA512";

            Mac mac = Mac.getInstance(shaAlgorithm);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, shaAlgorithm);
            mac.init(secretKeySpec);

            byte[] digest = mac.doFinal(str.getBytes("UTF-8"));
            sha = bytesToHexString(digest);

        } catch (Exception ex) {
        }
        return sha;
    }

    /**
     * Each byte becomes exactly two uppercase hex digits; %02X treats a byte as unsigned, so 0x0A
     * gives "0A" and (byte) -1 gives "FF".
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            String hex = String.format("%02X", bytes[i]);
            hexString.append(hex);
        }


        return hexString.toString();
    }

    /**
     * Null, empty, non-numeric or out-of-range input all yield 0, so a returned 0 cannot tell "0"
     * apart from a failure; for example "12a" gives 0.
     */
    public int convertStringToInteger(String number) {

        int numberConvert = 0;
        try {
            numberConvert = Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberConvert;

    }

    /**
     * Same fallback as the integer version: "3.5" gives 3.5f, while null or "abc" gives 0.
     */
    public float convertStringToFloat(String number) {

        float numberConvert = 0;
        try {
            numberConvert = Float.parseFloat(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberConvert;

    }

    /**
     * Same fallback as the integer version; values beyond the long range also give 0.
     */
    public long convertStringToLong(String number) {
        long numberConvert = 0;
        try {
            numberConvert = Long.parseLong(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberConvert;
    }

    /**
     * The tournament's id, logo and name go into the arguments under these exact keys, which the
     * ranking fragment reads. The host activity must be an AppCompatActivity for the cast to
     * succeed. The new fragment replaces the content of activity_main_flContent through
     * FragmentHelper.
     */
    public void watchRankingTeam(Fragment fragment, TournamentsInfoSoccer tournamentsInfoSoccers) {

        Bundle bundle1 = new Bundle();
        bundle1.putString("Ma_Giai_Dau", tournamentsInfoSoccers.getIdTournaments());
        bundle1.putString("Logo", tournamentsInfoSoccers.getLogoTournaments());
        bundle1.putString("Ten_Giai_Dau", tournamentsInfoSoccers.getNameTournaments());

        TableRatingTeamFragment tableRatingTeamFragment = new TableRatingTeamFragment();
        tableRatingTeamFragment.setArguments(bundle1);

        FragmentHelper.getInstance().changeFragment((AppCompatActivity) fragment.getActivity(), tableRatingTeamFragment, R.id.activity_main_flContent);
    }

    /**
     * The view's window token picks the window, so the keyboard hides no matter which view in that
     * window has focus.
     */
    public void hideKeyBoard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the current state, so calling this while the keyboard is visible hides
     * it.
     */
    public void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * SHOW_IMPLICIT asks the input method to show for this view, which normally needs to hold
     * focus.
     */
    public void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The dialog is already shown when returned, so the caller can keep it and dismiss it later;
     * Ok only dismisses it.
     */
    public AlertDialog showDialogNotificationConnect(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_title_notification);
        builder.setMessage(R.string.text_msg_no_connect_internet);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;

    }

    /**
     * Returns true whenever getActiveNetworkInfo is non-null; the NetworkInfo's own connection
     * state is not read.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Masking with 0xFFFFFF drops the alpha byte, so 0xFFFFC107 becomes "#FFC107" and the output
     * is "<font color='#FFC107'>name</font>". name is inserted without escaping.
     */
    public String setColorString(String name, int colorHex) {
        return "<font color='" + String.format("#%06X", (0xFFFFFF & colorHex)) + "'>" + name + "</font>";
    }

    /**
     * Sets the rating library's rules: zero install days, three launches, a remind interval of 2,
     * and a later button. monitor() must run before showRateDialogIfMeetsConditions so the current
     * launch is counted.
     */
    public void showAppRateDialogIfMeetsConditions(Activity context, OnClickButtonListener onClickButtonListener) {

        AppRate appRate = AppRate.with(context);
        appRate.setInstallDays(0);
        appRate.setLaunchTimes(3);
        appRate.setRemindInterval(2);
        appRate.setShowLaterButton(true);
        appRate.setDebug(false);

        appRate.setOnClickButtonListener(onClickButtonListener);
        appRate.monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(context);
    }

    /**
     * HTML for the coloured star, built on first request and then reused.
     */
    private String iconStart;

    /**
     * U+2605 is coloured with colorYellowCountStart resolved through the application context, so
     * the colour is fixed at the first call for the life of the singleton.
     */
    public String getIconStartHtml() {
        if (iconStart == null) {
            iconStart = setColorString(getEmojiByUnicode(0x2605), ContextCompat.getColor(AppController.getInstance(), R.color.colorYellowCountStart));

        }
        return iconStart;
    }

    /**
     * Character.toChars yields a surrogate pair for code points above 0xFFFF, so emoji outside the
     * Basic Multilingual Plane also come out as one visible character.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * OK dismisses the dialog and then asks AdHelper to show an interstitial ad; Cancel only
     * dismisses.
     */
    public void showDialogGiftConfirm(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_watch_video_gift_star, null, false);

        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        ImageView imvContent = view.findViewById(R.id.view_dialog_watch_video_gift_star_imvContent);


        Picasso.get().load(R.drawable.ic_gift_star).into(imvContent);

        view.findViewById(R.id.view_dialog_watch_video_gift_star_btOK).setOnClickListener((v) -> {
            alertDialog.dismiss();
            AdHelper.getInstance().showInterstitialAd(context);
        });
        view.findViewById(R.id.view_dialog_watch_video_gift_star_btCancel).setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Hashes each signing certificate with SHA (SHA-1) and Base64-encodes it with flag 0, which
     * appends a line break. Every hash is logged, but only the last signature's hash is returned.
     * Any exception leaves the result null.
     */
    public String getKeyHash(Context content) {

        String keyHash = null;
        try {
            PackageInfo info = content.getPackageManager().getPackageInfo(content.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", content.getApplicationContext().getPackageName());

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = new String(Base64.encode(md.digest(), 0));
                Log.e("Key Hash=", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }

        return keyHash;
    }

    public void showDialogBetMatchDetail(Context context, BetHistoryMatch betHistoryMatch) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_detail_best_history, null, false);

        TextView tvDateMatch, tvDateOrder, tvTeamA, tvReSult, tvTeamB, tvGoalTeamA, tvGoalTeamB, tvHandicap, tvPicked, tvStake, tvOk, tvReturn;
        ImageView imvReSult;

        tvDateMatch = view.findViewById(R.id.view_dialog_detail_best_history_tvDateMatch);
        imvReSult = view.findViewById(R.id.view_dialog_detail_best_history_imvReSult);
        tvDateOrder = view.findViewById(R.id.view_dialog_detail_best_history_tvDateOrder);
        tvTeamA = view.findViewById(R.id.view_dialog_detail_best_history_tvTeamA);
        tvTeamB = view.findViewById(R.id.view_dialog_detail_best_history_tvTeamB);
        tvGoalTeamA = view.findViewById(R.id.view_dialog_detail_best_history_tvGoalTeamA);
        tvGoalTeamB = view.findViewById(R.id.view_dialog_detail_best_history_tvGoalTeamB);
        tvHandicap = view.findViewById(R.id.view_dialog_detail_best_history_tvHandicap);
        tvPicked = view.findViewById(R.id.view_dialog_detail_best_history_tvPicked);
        tvStake = view.findViewById(R.id.view_dialog_detail_best_history_tvStake);
        tvReturn = view.findViewById(R.id.view_dialog_detail_best_history_tvReturn);
        tvReSult = view.findViewById(R.id.view_dialog_detail_best_history_tvReSult);
        tvOk = view.findViewById(R.id.view_dialog_detail_best_history_tvOk);

        // Runs before any getter of the bet is read below.
        betHistoryMatch.checkLoaiBet();
        OtherUtils otherUtils = OtherUtils.getInstance();
        Formatter formatter = Formatter.getInstance();


        // getTySo must have the form "a-b"; text without a dash leaves one part, and goals[1] then
        // throws ArrayIndexOutOfBoundsException.
        String [] goals = betHistoryMatch.getTySo().split("-");
        tvDateOrder.setText(betHistoryMatch.getNgayDat());
        tvDateMatch.setText(betHistoryMatch.getTimeMatch());
        tvTeamA.setText(betHistoryMatch.getTeamA());
        tvTeamB.setText(betHistoryMatch.getTeamB());
        tvGoalTeamA.setText(goals[0].trim());
        tvGoalTeamB.setText(goals[1].trim());
        tvHandicap.setText(betHistoryMatch.getKeo());
        tvPicked.setText(betHistoryMatch.getChon());

        int colorWin = ContextCompat.getColor(context, R.color.colorOrangeBol);
        int colorNormal = ContextCompat.getColor(context, R.color.white);

        // The score side that is greater under String.compareTo of the trimmed parts gets colorWin
        // and the other white; for "2" and "1" the result is positive, so team A is highlighted,
        // and equal texts leave both white.
        int res = goals[0].trim().compareTo( goals[1].trim() );
        if(res == 0) {
            tvGoalTeamA.setTextColor(colorNormal);
            tvGoalTeamB.setTextColor(colorNormal);
        }else {
            if(res > 0){
                tvGoalTeamA.setTextColor(colorWin);
                tvGoalTeamB.setTextColor(colorNormal);
            }else{
                tvGoalTeamA.setTextColor(colorNormal);
                tvGoalTeamB.setTextColor(colorWin);
            }
        }



        // The stake line shows the formatted star count in yellow followed by "@" and the money
        // rate in colorText5, both converted from HTML.
        tvStake.setText(Html.fromHtml(otherUtils.setColorString(formatter.formatNumber(betHistoryMatch.getSoSao()) + " ", ContextCompat.getColor(context, R.color.colorYellowCountStart))
                        + otherUtils.setColorString("@" + betHistoryMatch.getTyLeTien(), ContextCompat.getColor(context, R.color.colorText5))
                ), TextView.BufferType.SPANNABLE);


        tvReturn.setText(Html.fromHtml(formatter.formatNumber(betHistoryMatch.getSoSaoNhan()) + " "
        ), TextView.BufferType.SPANNABLE);

        tvReSult.setText(Html.fromHtml(otherUtils.setColorString(betHistoryMatch.getStatus(), betHistoryMatch.getColorStatus())
        ), TextView.BufferType.SPANNABLE);

        // 0 shows the lose image and 1 the win image, each hiding the text result; any other value
        // keeps the coloured status text and leaves the image unset.
        int statusBet = betHistoryMatch.getStatusBet() ;

            switch (statusBet){

                case 0:
                    tvReSult.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.img_you_lose).into(imvReSult);
                    break;
                case 1:
                    tvReSult.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.img_you_win).into(imvReSult);
                    break;
            }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The listener captures alertDialog, so it is attached only after the dialog is created.
        tvOk.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

    }
}
