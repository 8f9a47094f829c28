package com.example.hat.bts.Activity;

import com.example.hat.bts.FileHanding.MDDataSaveExcel;

import java.util.Locale;

/**
 * The app's activity. It is the Excel exporter too, because writeExcel reads its header row
 * through getResources(), which only a live, attached Activity has.
 */
public class MRDMainActivity extends MDDataSaveExcel {

    /**
     * Two decimals, '.' and no grouping whatever the locale, because MRDDataHandler reads the text
     * back with Double.parseDouble.
     */
    public static String formateRate(double rate) {
        return String.format(Locale.ROOT, "%.2f", rate);
    }

    /**
     * Three decimals, in the same form as formateRate.
     */
    public static String formateRate3(double rate) {
        return String.format(Locale.ROOT, "%.3f", rate);
    }
}
