/*
 * Formats a millisecond epoch timestamp as yyyy-MM-dd HH:mm in the default time zone and locale.
 */
package com.lorverex.illness.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String timeTransform(Long data){
        Date date = new Date(data);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dataTime = format.format(date);
        return dataTime;
    }
}
