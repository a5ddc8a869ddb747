/*
 * RecyclerView adapter that shows one row per daily forecast entry in the list it was given. Each
 * row gets a short weekday name, computed in the forecast location's time zone from the offset
 * passed in. It also gets a Glide-loaded icon from the first weather entry, a minimum to maximum
 * temperature range and that entry's description with its first letter capitalized. Any exception
 * during a bind is logged, and the row keeps whatever it already showed for the fields not yet
 * set.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.model.WeatherData;
import com.bumptech.glide.Glide;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;

import app.support.Logger;

public class WeatherDailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<WeatherData.Daily> dailyForecasts = new ArrayList<>();
    /**
     * Seconds to add to UTC to get the location's local time.
     */
    private int timezoneOffset = 0;

    public WeatherDailyAdapter(Context context, ArrayList<WeatherData.Daily> forecastDailyList, int timezoneOffset) {
        this.context = context;
        this.dailyForecasts = forecastDailyList;
        this.timezoneOffset = timezoneOffset; // in seconds
    }

    @Override
    public int getItemCount() {
        return dailyForecasts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WeatherData.Daily daily = dailyForecasts.get(position);

        try {
            // A fixed-offset zone with no daylight rules. For example, an offset of 3600 becomes
            // 3,600,000 ms; even 50,400 seconds gives 50,400,000, which still fits in an int.
            Calendar cal = Calendar.getInstance(new SimpleTimeZone(timezoneOffset * 1000, "GMT"));
            long dt = (long) daily.getDt();
            // dt is seconds since the epoch. Casting to long before multiplying keeps values near
            // 1.7 billion from overflowing int when scaled to milliseconds.
            cal.setTimeInMillis(dt * 1000);
            // Short weekday name in the device locale, for example "Mon" in English.
            viewHolder.tvDate.setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            // Only the first weather entry is used; an empty weather list throws and is logged.
            Glide.with(context)
                    .load(daily.getWeather().get(0).getIcon())
                    .into(viewHolder.ivIcon);
            // Reads min, a degree sign, a dash, then max.
            viewHolder.tvTemp.setText(daily.getTemp().getMin() + "° - " + daily.getTemp().getMax()+"°");
            String s = daily.getWeather().get(0).getDescription();
            // For example, "light rain" becomes "Light rain". An empty description throws, and the
            // status keeps its old text.
            viewHolder.tvStatus.setText(s.substring(0, 1).toUpperCase() + s.substring(1));
        } catch (Exception e) {
            // Views set before the failure keep their new values; later ones are left as they
            // were.
            Logger.logException("weather forecastDaily", e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_daily_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_daily_item_ivIcon) ImageView ivIcon;
        @BindView(R.id.activity_weather_daily_item_tvDate) TextViewExt tvDate;
        @BindView(R.id.activity_weather_daily_item_tvStatus) TextViewExt tvStatus;
        @BindView(R.id.activity_weather_daily_item_tvTemp) TextViewExt tvTemp;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
