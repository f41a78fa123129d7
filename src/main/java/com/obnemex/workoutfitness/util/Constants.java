/*
 * Static, publicly writable fields holding the app's package name, a page address and matching
 * integer limits for the pushup and abs modes.
 */
package com.obnemex.workoutfitness.util;

public final class Constants {
    private Constants() {
    }

    /**
     * This runs once when the class loads, so AppController's instance must already exist before
     * any field here is first read.
     */
    public static String your_appsPackage = AppController.getInstance().getPackageName();

    public  static String facebookUrl="https://www.facebook.com/examplepage/";
    public static int maxSecondPushupPrepare1 = 10;
    public static int maxSecondPushupPrepare2 =15;
    public static int maxSecondPushupPerRound =30;

    public static int maxSecondAbsPrepare1 = 10;
    public static int maxSecondAbsPrepare2 =15;
    public static int maxSecondAbsPerRound =30;




}
