/*
 * Lists App objects for picking one, with each row showing the app's icon and label. The
 * ViewHolder binds the row views and forwards a tap as the row position through PositionCallback.
 * onBindViewHolder first passes the row's ImageView to the app's IconProvider when it has one,
 * then sets the icon loaded from the package manager through app.info, and finally sets the label.
 * The constructor keeps the caller's apps list by reference, so positions reported to the listener
 * index that same list.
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

import com.ralrefen.openlauncher.callback.IconProvider;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class AdapterAppDefaultChoose extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<App> apps = new ArrayList<>();
    private Context context;
    private PositionCallback listener;

    public AdapterAppDefaultChoose(Context context, ArrayList<App> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        App app = apps.get(position);
        // The null check lets apps without an IconProvider still bind. The provider receives the
        // icon size configured in AppSettings along with the target view.
        if (app.getIconProvider() != null)
            app.getIconProvider().setIconTargetAt(IconProvider.IconViewType.ImageView, AppSettings.getInstance().getIconSize(), holder1.iv, 0);
        // The icon is asked of the PackageManager again on every bind, including when a recycled
        // row is rebound to another app.
        holder1.iv.setImageDrawable(app.info.loadIcon(context.getPackageManager()));
        holder1.tv.setText(app.getLabel());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_settings_app_default_item_choose, parent, false));
    }
    /**
     * Non-static so the click handler can check apps.size() and read listener from the enclosing
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.activity_settings_app_default_item_choose_iv)
        ImageView iv;
        @BindView(R.id.activity_settings_app_default_item_choose_tv)
        TextViewExt tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position means the row is no longer attached to adapter data. The
                    // size check guards against a list that shrank before the tap arrived.
                    if (getAdapterPosition() >= 0 && apps.size() > getAdapterPosition() && listener!=null){
                        listener.onPositionSelected(getAdapterPosition());
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rows already on screen use the new listener too, because their click handlers read this
     * field when tapped.
     */
    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }
}
