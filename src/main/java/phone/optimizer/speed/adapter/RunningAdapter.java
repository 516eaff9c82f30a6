/*
 * Lists running apps from a SparseArray of AppInfo, one row per entry showing its icon, name and
 * summary. onCreateViewHolder inflates app_runing_item and records the context, and
 * onBindViewHolder fills the row from the entry for that position. refresh lets callers redraw
 * every row after changing the array they passed in.
 */
package phone.optimizer.speed.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import phone.optimizer.speed.R;
import phone.optimizer.speed.util.AppInfo;

public class RunningAdapter extends RecyclerView.Adapter {
    private Context context;
    private PackageManager packageManager;
    private String tag = "RunningAdapter ";
    /**
     * The caller's array, held by reference; the caller edits it and then calls refresh.
     */
    private SparseArray<AppInfo> apps;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRunningViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRunningItem((RunningViewHolder) holder, position);
    }

    // Constructor.
    public RunningAdapter(SparseArray<AppInfo> appList) {
        apps = appList;
    }

    public RunningViewHolder createRunningViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout and set the view holder.
        context = parent.getContext();
        packageManager = context.getPackageManager();
        View view = LayoutInflater.from(context).inflate(R.layout.app_runing_item, parent, false);

        return new RunningViewHolder(view);
    }

    public void bindRunningItem(RunningViewHolder holder, int position) {

        try {
            // SparseArray.get looks up by key, not by index, so keys are expected to run from 0 to
            // size minus 1; a missing key gives null, and the exception that follows is caught and
            // printed, leaving the row's earlier content.
            AppInfo app = apps.get(position);

            Drawable icon = app.getIcon();

            holder.iconView.setImageDrawable(icon);
            holder.romText.setText(app.getAppName());
            holder.sizeText.setText(app.getSummary());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // size counts entries, not the largest key, which is why contiguous keys from 0 are
        // needed.
        return apps.size();
    }

    public void refresh() {
        // Rebinds every visible row; call it after changing the shared array.
        notifyDataSetChanged();
    }

    class RunningViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        private TextView romText, sizeText;

        // Constructor.
        RunningViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_img);
            romText = itemView.findViewById(R.id.app_rom);
            sizeText = itemView.findViewById(R.id.app_size);
        }
    }
}
