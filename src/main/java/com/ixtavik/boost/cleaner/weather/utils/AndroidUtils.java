package com.ixtavik.boost.cleaner.weather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.ixtavik.boost.cleaner.R;

/**
 * Weather display helpers. Temperatures come in °F and are shown in the unit of the tem_mode
 * setting.
 */
public class AndroidUtils {

    /**
     * The temperature in the chosen unit with its symbol; the number in numberSize dp, the symbol
     * in symbolSize dp.
     */
    public static SpannableString getSpannableByTemp(int tempF, Context context, int numberSize, int symbolSize) {
        // Conversion to °C rounds. For example, 75°F gives 43 / 1.8 = 23.9, shown as 24.
        String number = String.valueOf(SharedPreferencesUtils.getTemModeIsFahrenheit(context) ? tempF : FtoC(tempF));
        SpannableString spannable = new SpannableString(number + getTemSymbol(context));
        // The true flag makes both sizes dip rather than pixels.
        spannable.setSpan(new AbsoluteSizeSpan(numberSize, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(symbolSize, true), number.length(), spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The picture of a forecast icon name ("clear-day" is drawable weather_clear_day); the clear
     * day one for a name with no picture.
     */
    public static Bitmap getIconBitmapFromRes(Context context, String iconName) {
        int id = 0;
        if (iconName != null) {
            // getIdentifier returns 0 for a name with no drawable, which selects the fallback
            // below.
            id = context.getResources().getIdentifier("weather_" + iconName.replace('-', '_'), "drawable",
                    context.getPackageName());
        }
        return BitmapFactory.decodeResource(context.getResources(), id != 0 ? id : R.drawable.weather_clear_day);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service or no active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public static int FtoC(int tempF) {
        // Math.round of a double returns a long, hence the cast. -40°F stays -40.
        return (int) Math.round((tempF - 32) / 1.8);
    }

    public static String getTemSymbol(Context context) {
        return SharedPreferencesUtils.getTemModeIsFahrenheit(context) ? "°F" : "°C";
    }
}
