/*
 * Strips a leading plus sign, so "+123" gives "123"; any other input gives an empty string.
 */
package com.galvilin.u18studentsupport.calldirectory;

public class PlivoCallHelper {
    public static String helpCall(String number) {
        if(number.charAt(0)=='+')
        {
            return number.substring(1,number.length());

        }
        return "";
    }
}
