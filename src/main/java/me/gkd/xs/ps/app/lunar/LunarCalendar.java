/*
 * Converts Gregorian dates to Chinese lunar dates and labels a day with a festival, solar term or
 * season name. toLunarDate counts days from 1900-01-31 and walks the bit-packed year table, first
 * by whole years and then by months, including a leap month. It stores its result in instance
 * fields that getFestival and toString read afterwards, so it must run first on the same instance.
 * getFestival checks lunar festivals, then solar festivals, then four solar terms, and finally
 * falls back to getSeason; getTodayKeywordIndex maps that label onto seasonKeywords.
 */
package me.gkd.xs.ps.app.lunar;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LunarCalendar {

    /**
     * Result of the last toLunarDate call; isLeap is true when that date lies in the leap month.
     */
    private int lunarYear, lunarMonth, lunarDay;
    private boolean isLeap;
    /**
     * Set by toLunarDate to the leap month of the computed lunar year, or 0 when it has none.
     */
    public int leapMonth = 0;
    /**
     * Indexed by lunar month minus one.
     */
    static final String[] monthNames = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

    // Per-year data from 1900: bits 15..4 mark 30-day months, the low nibble holds the leap month
    static final long[] tab = { 19416, 19168, 42352, 21717, 53856, 55632, 21844, 22191, 39632, 21970, 19168, 42422, 42192, 53840, 53845, 46415, 54944, 44450,
            38320, 18807, 18815, 42160, 46261, 27216, 27968, 43860, 11119, 38256, 21234, 18800, 25958, 54432, 59984, 27285, 23263, 11104, 34531, 37615,
            51415, 51551, 54432, 55462, 46431, 22176, 42420, 9695, 37584, 53938, 43344, 46423, 27808, 46416, 21333, 19887, 42416, 17779, 21183, 43432,
            59728, 27296, 44710, 43856, 19296, 43748, 42352, 21088, 62051, 55632, 23383, 22176, 38608, 19925, 19152, 42192, 54484, 53840, 54616, 46400,
            46752, 38310, 38335, 18864, 43380, 42160, 45690, 27216, 27968, 44870, 43872, 38256, 19189, 18800, 25776, 29859, 59984, 27480, 23232, 43872,
            38613, 37600, 51552, 55636, 54432, 55888, 30034, 22176, 43959, 9680, 37584, 51893, 43344, 46240, 47780, 44368, 21977, 19360, 42416, 20854,
            21183, 43312, 31060, 27296, 44368, 23378, 19296, 42726, 42208, 53856, 60005, 54576, 23200, 30371, 38608, 19195, 19152, 42192, 53430, 53855,
            54560, 56645, 46496, 22224, 21938, 18864, 42359, 42160, 43600, 45653, 27951, 44448, 19299, 37759, 18936, 18800, 25776, 26790, 59999, 27424,
            42692, 43759, 37600, 53987, 51552, 54615, 54432, 55888, 23893, 22176, 42704, 21972, 21200, 43448, 43344, 46240, 46758, 44368, 21920, 43940,
            42416, 21168, 45683, 26928, 29495, 27296, 44368, 19285, 19311, 42352, 21732, 53856, 59752, 54560, 55968, 27302, 22239, 19168, 43476, 42192,
            53584, 62034, 54560 };

    static final String solarTerms[] = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

    static final String[] seasons = { "春天", "夏天", "秋天", "冬天" };

    /**
     * Entries are "MMDD name"; month 01 day 00 stands for the last day of the twelfth month.
     */
    static final String lunarFestivals[] = {"0101 春节",
            "0115 元宵节",
            "0505 端午节",
            "0815 中秋节",
            "0100 除夕"

    };

    static final String[] solarFestivals = { "0101 元旦", "0501 劳动节", "0502 劳动节", "0503 劳动节", "0504 劳动节", "0505 劳动节", "1001 国庆节", "1002 国庆节",
            "1003 国庆节", "1004 国庆节", "1005 国庆节", "1006 国庆节", "1007 国庆节" };


    /**
     * getTodayKeywordIndex returns the first entry, in this order, that the day's label contains.
     */
    static final String[] seasonKeywords = { "春分", "春节", "春天", "冬天", "冬至", "端午", "国庆", "清明", "秋分", "秋天", "五一", "夏天", "夏至", "元旦", "元宵", "中秋" };

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Valid for 1..30: n = day-1 selects the tens prefix and the digit, so 15 gives n=14 and "十五",
     * and 10 gives "初十". Days 20 and 30 are special-cased because the formula would produce "十十"
     * and "廿十".
     */
    public static String toChineseDay(int day) {
        String[] chineseTen = { "初", "十", "廿", "卅" };
        String[] chineseNumber = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
        String chineseDay;
        if (day != 20 && day != 30) {
            int n = day - 1;
            chineseDay = chineseTen[n / 10] + chineseNumber[n % 10];
        } else {
            chineseDay = day != 20 ? "三十" : "二十";
        }
        return chineseDay;
    }

    // Day of month on which solar term n falls in year y
    private int getSolarTermDay(int y, int n) {
        // Base moment 1900-01-06 02:05 local time; each year adds a fixed millisecond span and
        // stTime[n] adds minutes, then the day of month is read back.
        Calendar Cal = Calendar.getInstance();
        Cal.set(1900, 0, 6, 2, 5, 0);
        long temp = Cal.getTime().getTime();
        Cal.setTime(new Date((long) ((y - 1900) * 3.15569259747E10 + stTime[n] * 60000L + temp)));
        return (Cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Packs both terms of month m as firstDay*100 + secondDay; term index 2(m-1) is the month's
     * first term, so January gives terms 0 and 1.
     */
    public int getSolarTermsOfMonth(int y, int m) {
        return getSolarTermDay(y, 2 * (m - 1)) * 100 + getSolarTermDay(y, 2 * m - 1);
    }

    /**
     * Math.round absorbs differences that are not whole days, such as an hour lost or gained
     * between local midnights.
     */
    public int daysBetween(int y, int m, int d, int y2, int m2, int d2) {
        Date sDate = null, date = null;
        try {
            sDate = dateFormat.parse(y + "年" + m + "月" + d + "日");
            date = dateFormat.parse(y2 + "年" + m2 + "月" + d2 + "日");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) Math.round((date.getTime() - sDate.getTime()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * Lunar date 20240815 splits into year 2024, month 8, day 15 and then matches "0815".
     */
    public String getFestival(int y, int m, int d) {



        int lunarDate = toLunarDate(y, m, d);
        int lunarYear = lunarDate / 10000;
        int lunarMonth = lunarDate % 10000 / 100;
        int lunarDay = lunarDate - lunarYear * 10000 - lunarMonth * 100;
        // The last day of lunar month 12 is matched against the 0100 entry.
        if (lunarMonth == 12 && !isLeap && leapMonth != 12 && lunarDay == getMonthDays(lunarYear, 12)) {
            lunarMonth = 1;
            lunarDay = 0;
        }

        for (int i = 0; i < lunarFestivals.length; i++) {
            String tmpl[] = lunarFestivals[i].split(" ");
            String l = tmpl[0];
            String festivalN = tmpl[1];
            String lMonth = lunarMonth + "";
            String lDay = lunarDay + "";
            if (lunarMonth < 10)
                lMonth = "0" + lunarMonth;
            if (lunarDay < 10)
                lDay = "0" + lunarDay;

            if (l.trim().equals((lMonth + lDay).trim())) {
                return (festivalN);
            }

        }


        for (int i = 0; i < solarFestivals.length; i++) {

            // Some index and year combinations end the scan before later entries are tried.
            if (i == solarFestivals.length && y < 1893)
                break;
            if (i + 3 == solarFestivals.length && y < 1999)
                break;
            if (i + 6 == solarFestivals.length && y < 1942)
                break;
            if (i + 10 == solarFestivals.length && y < 1949)
                break;
            if (i == 19 && y < 1921)
                break;
            if (i == 20 && y < 1933)
                break;
            if (i == 22 && y < 1976)
                break;
            String tmpl[] = solarFestivals[i].split(" ");
            String l = tmpl[0];
            String festivalN = tmpl[1];
            String sMonth = m + "";
            String sDay = d + "";
            if (m < 10)
                sMonth = "0" + m;
            if (d < 10)
                sDay = "0" + d;
            if (l.trim().equals((sMonth + sDay).trim())) {
                return (festivalN);
            }

        }


        // Only the month's second term can give a label, and only indexes 5, 11, 17 and 23; March
        // gives m2=5, which is 春分.
        int solarTermD = this.getSolarTermsOfMonth(y, m);
        if (d != solarTermD / 100) {
            if (d == solarTermD % 100) {
                int m2 = (m - 1) * 2 + 1;
                if (m2 == 5 || m2 == 11 || m2 == 17 || m2 == 23) {
                    return (solarTerms[m2]);
                }
            }
        }

        return getSeason(y, m, d);
    }

    /**
     * Returns -1 when the label contains none of the keywords, as with 劳动节.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public int getTodayKeywordIndex(){
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH)+1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String festival = this.getFestival(y, m, d);
        for(int i = 0; i < seasonKeywords.length; i++){
            if(festival.contains(seasonKeywords[i])){return i;}
        }
        return -1;
    }

    // Returns the lunar date packed as yyyymmdd
    public int toLunarDate(int y, int m, int d) {
        // Day 0 here is 1900-01-31, which the loops treat as the first day of lunar year 1900.
        int nTheDate;
        int i, k = 0;
        nTheDate = this.daysBetween(1900, 1, 31, y, m, d);
        // Subtracts whole lunar years; stopping at 0 leaves i one past the last subtracted year,
        // which is the first day of year i.
        for (i = 1900; i < 2100 && nTheDate > 0; i++) {
            k = this.getYearDays(i);
            nTheDate -= k;
        }
        // A negative remainder means the last year overshot, so its length is added back and the
        // year stepped back.
        if (nTheDate < 0) {
            nTheDate += k;
            i--;
        }
        leapMonth = this.getLeapMonth(i);
        isLeap = false;
        int monthDays = 0;
        for (k = 1; k < 13 && nTheDate > 0; k++) {
            int temp = leapMonth;
            // After month leapMonth, k equals leapMonth+1 while isLeap is false; k is pulled back
            // and the leap month's length is used instead. With leapMonth 4 the order is 4, leap
            // 4, 5.
            if (leapMonth > 0 && k == ++temp && !isLeap) {
                --k;
                isLeap = true;
                monthDays = this.getLeapMonthDays(i);
            } else {
                monthDays = this.getMonthDays(i, k);
            }
            // Clears the flag once the regular month after the leap month is counted, so isLeap is
            // true only while the leap month is current.
            if (isLeap == true && k == leapMonth + 1) {
                isLeap = false;
            }
            nTheDate = nTheDate - monthDays;
        }
        // Remainder exactly 0 at the leap boundary: after the leap month the date starts month
        // leapMonth+1, and after regular month leapMonth it starts the leap month.
        if (nTheDate == 0 && leapMonth > 0 && k == leapMonth + 1) {
            if (isLeap) {
                isLeap = false;
            } else {
                isLeap = true;
                --k;
            }
        }
        // Overshooting means the date lies in the month just subtracted, so its days are restored.
        if (nTheDate < 0) {
            nTheDate = nTheDate + monthDays;
            --k;
        }

        lunarYear = i;
        lunarMonth = k;
        lunarDay = nTheDate + 1;
        // The leap flag is not packed; callers read isLeap.
        return (i * 10000 + (k) * 100 + (nTheDate + 1));
    }

    /**
     * Term days 2, 8, 14 and 20 fall in February, May, August and November, so a 立春 on day 4 makes
     * spring start at 0204; anything before spring or from winter's start is winter.
     */
    public String getSeason(int y, int m, int d) {
        int sp = getSolarTermDay(y, 2);
        int su = getSolarTermDay(y, 8);
        int au = getSolarTermDay(y, 14);
        int wi = getSolarTermDay(y, 20);
        int sp2 = getSolarTermDay(y + 1, 2);
        int dt = m * 100 + d;

        if (dt >= sp + 200 && dt < su + 500) {
            return (seasons[0]);
        } else if (dt >= su + 500 && dt < au + 800) {
            return (seasons[1]);
        } else if (dt >= au + 800 && dt < wi + 1100) {
            return (seasons[2]);
        }
        return (seasons[3]);
    }

    /**
     * Twelve 29-day months give 348; each set bit from 0x8000 down to 0x10 adds a day for a 30-day
     * month.
     */
    public int getYearDays(int y) {

        int i, sum = 348;
        for (i = 0x8000; i > 0x8; i >>= 1) {
            if ((tab[y - 1900] & i) != 0) {
                sum++;
            }
        }
        return (sum + this.getLeapMonthDays(y));
    }

    /**
     * Reads the low nibble of the following year's entry to choose 30 or 29 days, so y-1899 must
     * also index tab.
     */
    public int getLeapMonthDays(int y) {
        if (this.getLeapMonth(y) != 0) {
            if ((tab[y - 1899] & 0xf) != 0) {
                return (30);
            } else {
                return (29);
            }
        } else {
            return (0);
        }
    }

    public int getMonthDays(int y, int m) {
        int retval;
        // Month 1 tests 0x8000 and month 12 tests 0x10, the same bits that getYearDays counts.
        if ((0x10000 >> m & tab[y - 1900]) == 0) {
            retval = 29;
        } else {
            retval = 30;
        }
        return retval;
    }

    public int getLeapMonth(int y) {
        long retval = tab[y - 1900] & 0xf;
        // A nibble of 0xf is treated as no leap month.
        retval = retval == 0xf ? 0 : retval;
        return ((int) retval);
    }

    @Override
    public String toString() {
        String s = "";
        if ("正".equals(monthNames[(lunarMonth - 1) % 12]) && "初一".equals(toChineseDay(lunarDay))) {
            s = "农历" + lunarYear + "年";
        } else if ("初一".equals(toChineseDay(lunarDay))) {
            s = monthNames[(lunarMonth - 1) % 12] + "月";
        } else {
            s = toChineseDay(lunarDay);
        }
        return s;
    }

    // Minutes from the 1900 base moment to each of the 24 solar terms within a year
    static final long[] stTime = { 0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494,
            397447, 419210, 440795, 462224, 483532, 504758 };
}
