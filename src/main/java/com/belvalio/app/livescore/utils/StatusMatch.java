/*
 * Turns one match's raw status code, time offsets and goal counts into display text and visibility
 * codes, kept in a synchronized, lazily created shared instance. Callers set the raw values, call
 * establishInfoMatch, then read TySo, TySoHT, Time and the three visibility codes, which reflect
 * only the most recent call. Live minute text comes from TimeHelper's static minute helpers, which
 * are given the current time in epoch seconds.
 */
package com.belvalio.app.livescore.utils;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusMatch {
	private static StatusMatch statusMatch;
	/**
	 * Starts at 0, which falls into the default branch of establishInfoMatch.
	 */
	private int status = 0;
	private int BanThangDoiA_FT, BanThangDoiB_FT, BanThangDoiA, BanThangDoiB, BanThangDoiA_HT, BanThangDoiB_HT, BanThangDoiA_PEN, BanThangDoiB_PEN;
	private int BanThangDoiA_ET, BanThangDoiB_ET;
	private int SoPhut1Hiep;
	/**
	 * Values in epoch seconds. The minute helpers subtract sums of them from the current time in
	 * seconds, and IC0 is also turned into a Date for the clock labels.
	 */
	private long IC0, IC1, IC2;
	private SimpleDateFormat formatThoiGianThiDau, formatThoiGianTrandau;
	private Date date_IC0;
	private String Time, TySoHT, TySo;
	private int VisablyLive, VisablyClock, VisablyPEN;
	private String textLabelPostpone;

	public static synchronized StatusMatch getInstance() {
		if (statusMatch == null) {
			statusMatch = new StatusMatch();
		}
		return statusMatch;
	}

	/**
	 * AppController must already hold a context, since the postpone label is loaded here once.
	 * Visibility codes start at 8 and Time at an empty string until the first establishInfoMatch
	 * call.
	 */
	private StatusMatch() {
		this.Time = "";
		VisablyLive = 8;
		VisablyClock = 8;
		VisablyPEN = 8;

		formatThoiGianThiDau = new SimpleDateFormat("HH:mm, dd-MM");
		formatThoiGianTrandau = new SimpleDateFormat("HH:mm");
		textLabelPostpone = AppController.getInstance().getContext().getString(R.string.text_label_postpone);
	}

	public void setIC0(long iC0) {
		IC0 = iC0;
		// Seconds are scaled to milliseconds for Date. The default, 10 and 11 branches and
		// getThoiGianThiDau all format this Date, so setIC0 must be called before them.
		date_IC0 = new Date(IC0 * 1000);
	}

	public void setIC1(long iC1) {
		IC1 = iC1;
	}

	public void setIC2(long iC2) {
		IC2 = iC2;
	}

	public void setBanThangDoiA_FT(int banThangDoiA_FT) {
		BanThangDoiA_FT = banThangDoiA_FT;
	}

	public void setBanThangDoiB_FT(int banThangDoiB_FT) {
		BanThangDoiB_FT = banThangDoiB_FT;
	}

	public void setBanThangDoiA_ET(int banThangDoiA_ET) {
		BanThangDoiA_ET = banThangDoiA_ET;
	}

	public void setBanThangDoiB_ET(int banThangDoiB_ET) {
		BanThangDoiB_ET = banThangDoiB_ET;
	}

	public void setThoiGianThiDau(String thoiGianThiDau) {
	}

	public void setBanThangDoiA(int banThangDoiA) {
		BanThangDoiA = banThangDoiA;
	}

	public void setBanThangDoiB(int banThangDoiB) {
		BanThangDoiB = banThangDoiB;
	}

	public void setBanThangDoiA_HT(int banThangDoiA_HT) {
		BanThangDoiA_HT = banThangDoiA_HT;
	}

	public void setBanThangDoiB_HT(int banThangDoiB_HT) {
		BanThangDoiB_HT = banThangDoiB_HT;
	}

	public void setBanThangDoiA_PEN(int banThangDoiA_PEN) {
		BanThangDoiA_PEN = banThangDoiA_PEN;
	}

	public void setBanThangDoiB_PEN(int banThangDoiB_PEN) {
		BanThangDoiB_PEN = banThangDoiB_PEN;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public void setSoPhut1Hiep(int soPhut1Hiep) {
		SoPhut1Hiep = soPhut1Hiep;
	}

	public int getVisibilityLive() {
		return VisablyLive;
	}

	/**
	 * Fills the display fields according to status. Every branch sets all six fields, so no value
	 * carries over from an earlier status. Unlisted codes, such as 0, 1, 12 and 13, use the
	 * default branch, which shows the start clock time.
	 */
	public void establishInfoMatch() {
		switch (status) {
			default:
				VisablyLive = 4;
				VisablyClock = 0;
				TySo = "";
				TySoHT = "";
				Time = formatThoiGianTrandau.format(date_IC0);
				VisablyPEN = 8;

				break;
			case 2:
				VisablyLive = 0;
				VisablyClock = 8;
				TySo = BanThangDoiA + "-" + BanThangDoiB;
				TySoHT = "HT " + BanThangDoiA_HT + " - " + BanThangDoiB_HT;
				// Current milliseconds are converted to seconds to match the IC values. For
				// example, 125 s after IC0 + IC1 gives 3'. The helper returns 90 for any result
				// above 120.
				Time = TimeHelper.getCurrentTimeHiep1(TimeHelper.getTimeCurrent() / 1000, IC0, IC1) + "'";
				VisablyPEN = 8;

				break;
			case 3:
				VisablyLive = 4;
				VisablyClock = 8;
				TySo = BanThangDoiA + "-" + BanThangDoiB;
				TySoHT = "HT " + BanThangDoiA_HT + " - " + BanThangDoiB_HT;
				Time = "HT";
				VisablyPEN = 8;

				break;
			case 4:
			case 6:
				setInfoMatchByStatus4or6();
				break;
			case 5:
				VisablyLive = 4;
				VisablyClock = 8;
				TySo = BanThangDoiA_FT + "-" + BanThangDoiB_FT;
				TySoHT = "HT " + BanThangDoiA_HT + " - " + BanThangDoiB_HT;
				Time = "FT";
				VisablyPEN = 8;

				break;
			case 7:
				VisablyLive = 0;
				VisablyClock = 8;
				TySo = "";
				TySoHT = "Pens";
				Time = "";
				VisablyPEN = 0;

				break;
			case 8:
				VisablyLive = 4;
				VisablyClock = 8;
				// This branch takes the main score from the ET goal counts and puts the FT score
				// in the second label.
				TySo = BanThangDoiA_ET + "-" + BanThangDoiB_ET;
				TySoHT = "FT " + BanThangDoiA_FT + " - " + BanThangDoiB_FT;
				Time = "AET";
				VisablyPEN = 8;

				break;
			case 9:
				VisablyLive = 4;
				VisablyClock = 8;
				TySo = BanThangDoiA + "-" + BanThangDoiB;
				TySoHT = "FT " + BanThangDoiA_FT + " - " + BanThangDoiB_FT;
				Time = "AP";
				VisablyPEN = 8;

				break;
			case 10:
			case 11:
				setInfoMatchPause();
				break;
			case 14:
				VisablyLive = 0;
				VisablyClock = 8;
				TySo = "";
				TySoHT = "Pens";
				Time = "";
				VisablyPEN = 0;
				break;
			case 15:
				VisablyLive = 4;
				VisablyClock = 8;
				// Here the main score comes from the penalty counts, while status 9 uses the live
				// counts with the same AP label.
				TySo = BanThangDoiA_PEN + "-" + BanThangDoiB_PEN;
				TySoHT = "FT " + BanThangDoiA_FT + " - " + BanThangDoiB_FT;
				Time = "AP";
				VisablyPEN = 8;

				break;

		}

	}

	private void setInfoMatchPause() {
		VisablyLive = 4;
		VisablyClock = 0;
		TySo = "";
		TySoHT = textLabelPostpone;
		Time = formatThoiGianTrandau.format(date_IC0);
		VisablyPEN = 8;
	}

	/**
	 * The second-half minute adds SoPhut1Hiep to the minutes elapsed since IC0 + IC1 + IC2. With
	 * SoPhut1Hiep 45 and 10 s elapsed, the label is 46'.
	 */
	private void setInfoMatchByStatus4or6() {
		VisablyLive = 0;
		VisablyClock = 8;
		TySo = BanThangDoiA + "-" + BanThangDoiB;
		TySoHT = "HT " + BanThangDoiA_HT + " - " + BanThangDoiB_HT;
		Time = TimeHelper.getCurrentTimeHiep2(TimeHelper.getTimeCurrent() / 1000, IC0, IC1, IC2, SoPhut1Hiep) + "'";
		VisablyPEN = 8;
	}

	public int getVisibilityClock() {
		return VisablyClock;
	}

	public int getVisabilityPEN() {
		return VisablyPEN;
	}

	public String getTySo() {
		return TySo;
	}

	public String getTySoHT() {
		return TySoHT;
	}

	/**
	 * Built on each call from the stored FT counts, independent of establishInfoMatch.
	 */
	public String getTySoFT() {
		return BanThangDoiA_FT + " - " + BanThangDoiB_FT;
	}

	public String getTySoPEN() {
		return BanThangDoiA_PEN + " - " + BanThangDoiB_PEN;
	}

	public String getThoiGianTranDau() {
		return Time;
	}

	/**
	 * Formats the start Date as HH:mm, dd-MM, so setIC0 must have been called first.
	 */
	public String getThoiGianThiDau() {
		return formatThoiGianThiDau.format(date_IC0);
	}

	public int getBanThangDoiA() {
		return BanThangDoiA;
	}

	public int getBanThangDoiB() {
		return BanThangDoiB;
	}

	public int getBanThangDoiA_FT() {
		return BanThangDoiA_FT;
	}

	public int getBanThangDoiB_FT() {
		return BanThangDoiB_FT;
	}

	public int getBanThangDoiA_HT() {
		return BanThangDoiA_HT;
	}

	public int getBanthangDoiB_HT() {
		return BanThangDoiB_HT;
	}

	public int getBanthangDoiA_PEN() {
		return BanThangDoiA_PEN;
	}

	public int getBanthangDoiB_PEN() {
		return BanThangDoiB_PEN;
	}

	public int getBanThangDoiA_ET() {
		return BanThangDoiA_ET;
	}

	public int getBanThangDoiB_ET() {
		return BanThangDoiB_ET;
	}
}
