/*
 * Converts Chinese display labels for meter type, valve state, faults, magnetic attack, pulse
 * constant, measuring mode and power status into small integer codes. Each method starts at 0 and
 * overwrites it only on an exact label match, so an unknown label gets the same code as the first
 * label.
 */
package com.example.hat.bts.Util;

public class BaseUtil {
	/**
	 * Unlike the other methods, this one has no null guard, so a null argument throws
	 * NullPointerException. For example, "热表" gives 2 and any other text gives 0.
	 */
	public static int meterType(String s) {
		int s1 = 0;
		if (s.equals("水表")) {
			s1 = 0;
		} else if (s.equals("燃气表")) {
			s1 = 1;
		} else if (s.equals("热表")) {
			s1 = 2;
		}
		return s1;
	}

	public static int valveState(String str) {
		int s = 0;
		if (str == null)
			str = "";
		if (str.equals("开")) {
			s = 0;
		} else if (str.equals("关")) {
			s = 1;
		}
		return s;
	}

	public static int valveFault(String str) {
		int s = 0;
		if (str == null)
			str = "";
		if (str.equals("正常")) {
			s = 0;
		} else if (str.equals("故障")) {
			s = 1;
		}
		return s;
	}

	public static int attack(String str) {
		int s = 0;
		if (str == null)
			str = "";
		if (str.equals("无磁攻击")) {
			s = 0;
		} else if (str.equals("有磁攻击")) {
			s = 1;
		}
		return s;
	}

	/**
	 * Here an unknown label returns 0, which is kept apart from the four known constants; for
	 * example, "100L/P" gives 3.
	 */
	public static int pn(String str) {
		int p = 0;
		if (str == null)
			str = "";
		if (str.equals("1L/P")) {
			p = 1;
		} else if (str.equals("10L/P")) {
			p = 2;
		} else if (str.equals("100L/P")) {
			p = 3;
		} else if (str.equals("1000L/P")) {
			p = 4;
		}

		return p;

	}

	public static int measureMode(String str) {
		int m = 0;
		if (str == null)
			str = "";
		if (str.equals("双干")) {
			m = 0;
		} else if (str.equals("单干")) {
			m = 1;
		}
		return m;
	}

	public static int measureFail(String str) {
		int m = 0;
		if (str == null)
			str = "";
		if (str.equals("正常")) {
			m = 0;
		} else if (str.equals("故障")) {
			m = 1;
		}
		return m;
	}

	public static int powerFail(String str) {
		int m = 0;
		if (str == null)
			str = "";
		if (str.equals("正常")) {
			m = 0;
		} else if (str.equals("掉电")) {
			m = 1;
		}
		return m;
	}

	public static void main(String[] args) {
		// Parsed as 16-bit values, FFFF becomes -1 and F111 becomes -3823, so -1 + 1 - (-3823)
		// prints 3823.
		short s1 = Integer.valueOf("FFFF", 16).shortValue();
		short s2 = Integer.valueOf("F111", 16).shortValue();
		System.out.println("有符号： " + (s1 + 1 - s2));
	}

}
