/*
 * Parses odds strings split on "*" into three-slot string arrays, and turns handicap strings such
 * as "0 : 2 1/4" into signed floats. The three array getters share one pattern: start from
 * {"0","0","0"}, copy the first three parts when there are at least three, otherwise put the
 * single value in the middle slot. They differ only in the padding for that case and in how null
 * input is handled. Any exception is printed and the default or partial value is returned.
 */
package com.belvalio.app.livescore.utils;

public class TyLeBet {

	public static String[] getTyLeChauA(String ty_le_chau_a) {
		// Returned unchanged for "" input, and also for null, because equals then throws a
		// NullPointerException that the catch swallows.
		String[] tyleA = { "0", "0", "0" };
		// tyle chau a ko co ty le ket qua
		try {
			if (!ty_le_chau_a.equals("")) {
				String[] ty_le = ty_le_chau_a.split("\\*");
				if (ty_le.length > 2) {
					tyleA[0] = ty_le[0];
					tyleA[1] = ty_le[1];
					tyleA[2] = ty_le[2];
				} else {
					// Fewer than three parts pads with "" here, so "1.5" gives {"", "1.5", ""}.
					tyleA[0] = "";
					tyleA[1] = ty_le[0];
					tyleA[2] = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tyleA;

	}

	public static String[] getTyLeChauAu(String ty_le_chau_au) {
		String[] tyleA = { "0", "0", "0" };
		try {
			if (!ty_le_chau_au.equals("")) {
				String[] ty_le = ty_le_chau_au.split("\\*");
				if (ty_le.length > 2) {
					tyleA[0] = ty_le[0];
					tyleA[1] = ty_le[1];
					tyleA[2] = ty_le[2];
				} else {
					tyleA[0] = "0";
					tyleA[1] = ty_le[0];
					tyleA[2] = "0";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tyleA;

	}

	public static String[] getTyLeTaiXiu(String tyLeTaiXiu) {
		String[] tyleA = { "0", "0", "0" };
		try {
			// Null is rejected explicitly here rather than through the catch.
			if (tyLeTaiXiu != null && tyLeTaiXiu.length() > 0) {

				String[] ty_le = tyLeTaiXiu.split("\\*");
				if (ty_le.length > 2) {
					tyleA[0] = ty_le[0];
					tyleA[1] = ty_le[1];
					tyleA[2] = ty_le[2];
				} else {
					tyleA[0] = "0";
					tyleA[1] = ty_le[0];
					tyleA[2] = "0";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tyleA;

	}

	public static float getTyleChapBongSetBet(String str, boolean isHome) {
		float result = 0;
		try {
			// Input without ":" throws ArrayIndexOutOfBoundsException, which the catch turns into
			// 0.
			String[] array = str.split(":");// 0 : 2 1/4
			String home_bet_str = array[0];
			String away_bet_str = array[1];
			// A home side containing "0" means the away side holds the value, which is positive
			// for away and negated for home: "0 : 2 1/4" gives 2.25 for away and -2.25 for home.
			if (home_bet_str.contains("0")) {
				result = convertFloatFromString_SetBet(away_bet_str);
				if (!isHome) {
					return result;
				} else {
					result *= -1;
					return result;
				}

			}
			result = convertFloatFromString_SetBet(home_bet_str);

			if (isHome) {
				return result;
			}
			result *= -1;

		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * convert 1 1/4 ra float
	 */
	public static float convertFloatFromString_SetBet(String str) {// 1 1/4
		// Adds each space-separated token as a whole number or an a/b fraction. " 2 1/4" splits to
		// "", "2" and "1/4", giving 0 + 2 + 0.25 = 2.25. A parse error returns the sum reached so
		// far.
		float result = 0;
		try {
			String[] array = str.split(" ");
			for (int index = 0; index < array.length; index++) {
				String string = array[index];
				if (string.contains("/")) {

					String[] array2 = string.split("/");
					String string1 = array2[0];
					String string2 = array2[1];
					result += (Float.parseFloat(string1) / Float
							.parseFloat(string2));
				} else {
					string = string.replaceAll(" ", "");
					// Empty tokens from leading or doubled spaces are skipped.
					if (string.length() > 0) {
						result += Float.parseFloat(string);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

}
