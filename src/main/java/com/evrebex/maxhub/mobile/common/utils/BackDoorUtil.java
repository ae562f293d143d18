/*
 * Counts rapid repeated calls. Any gap above five seconds resets the count and returns false.
 * After such a reset, ten more quick calls raise the count to ten, and each further quick call
 * returns true until another long gap.
 */
package com.evrebex.maxhub.mobile.common.utils;

public class BackDoorUtil {

    private static final int CLICK_NUM = 10;
    private int clickNum = 0;
    private long mLastClickTime;
    public static BackDoorUtil INSTANCE = new BackDoorUtil();

    public boolean isCanGo() {

        long currentTimeMillis = System.currentTimeMillis();
        long timeD = Math.abs(currentTimeMillis - mLastClickTime);
        mLastClickTime = currentTimeMillis;
        if (timeD > 5000) {
            clickNum = 0;
            return false;
        } else {
            if (clickNum < CLICK_NUM) {
                clickNum++;
                return false;
            } else {
                return true;
            }
        }
    }


}
