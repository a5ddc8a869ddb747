/*
 * Shows hourly forecast rows with the time, icon, temperature and capitalised description of each
 * WeatherData.Hourly. onBindViewHolder formats the timestamp in a fixed-offset zone built from the
 * constructor's offset in seconds and loads the icon with Glide. It logs any failure instead of
 * throwing. ButterKnife fills the view fields in the holder constructor.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.support.FileUtils;
import app.support.Logger;

import com.ralrefen.openlauncher.model.WeatherData;
import com.bumptech.glide.Glide;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;
import java.util.SimpleTimeZone;

public class WeatherHourlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<WeatherData.Hourly> hourlyItems = new ArrayList<>();
    /**
     * Offset from GMT in seconds; multiplied by 1000 for the milliseconds SimpleTimeZone expects,
     * so 7200 gives a zone two hours ahead of GMT.
     */
    private int timeZoneOffset = 0;

    public WeatherHourlyAdapter(Context context, ArrayList<WeatherData.Hourly> items, int timeZoneOffset) {
        this.context = context;
        hourlyItems = items;

        this.timeZoneOffset = timeZoneOffset;
    }

    @Override
    public int getItemCount() {
        return hourlyItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weather_hourly_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        WeatherData.Hourly hourly = hourlyItems.get(position);

        try {
            // dt is in seconds and is cast to long before scaling to milliseconds, so large values
            // do not overflow int.
            itemHolder.tvTime.setText(FileUtils.formatDate(new SimpleTimeZone(timeZoneOffset * 1000, "GMT"), (long) hourly.getDt() * 1000, "kk:mm"));
            // Only the first weather entry supplies the icon and description; an empty list
            // throws, and the temperature and status stay unset for this bind.
            Glide.with(context).load(hourly.getWeather().get(0).getIcon()).into(itemHolder.ivIcon);
            // The temperature is shown as given, followed by a degree sign, with no rounding or
            // unit.
            itemHolder.tvTemp.setText(hourly.getMain().getTemp() + "°");
            // Only the first character is upper-cased, so 'light rain' becomes 'Light rain'; an
            // empty description throws and is logged.
            itemHolder.tvStatus.setText((hourly.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + hourly.getWeather().get(0).getDescription().substring(1)));
        } catch (Exception e) {
            Logger.logException("weather hourly", e);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_weather_hourly_item_tvTime)
        TextViewExt tvTime;
        @BindView(R.id.activity_weather_hourly_item_tvStatus)
        TextViewExt tvStatus;
        @BindView(R.id.activity_weather_hourly_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_weather_hourly_item_tvTemp)
        TextViewExt tvTemp;

        private ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
