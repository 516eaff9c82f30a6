/*
 * Shows running processes, each row with the owning app's icon, a label found from the process
 * name, and the memory use formatted as a size. Holders are built from app_runing_item, and
 * binding reads the ProcessInfo at the row's position from the list given to the constructor.
 * Failed lookups fall back to a default icon or the text "(unknown)" instead of failing the bind.
 */
package phone.optimizer.speed.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.util.MemoryHelper;
import phone.optimizer.speed.util.ProcessInfo;

public class RunningAppAdapter extends RecyclerView.Adapter {
    private Context context;
    private PackageManager packageManager;
    private String tag = "RunningAppAdapter ";
    /**
     * Held by reference; after changing it the caller must notify the adapter itself, since no
     * refresh method exists here.
     */
    private List<ProcessInfo> processes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRunningAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRunningItem((RunningAppViewHolder) holder, position);
    }

    // Constructor.
    public RunningAppAdapter(List<ProcessInfo> appList) {
        processes = appList;
    }

    public RunningAppViewHolder createRunningAppViewHolder(ViewGroup parent, int viewType) {
        // Inflate the item layout and set the view holder.
        context = parent.getContext();
        packageManager = context.getPackageManager();
        View view = LayoutInflater.from(context).inflate(R.layout.app_runing_item, parent, false);

        return new RunningAppViewHolder(view);
    }

    public void bindRunningItem(RunningAppViewHolder holder, int position) {

        try {
            PackageInfo packageInfo = null;

            try {
                // A NameNotFoundException is only printed and packageInfo stays null. The row then
                // shows the default icon and the label "(unknown)".
                packageInfo = processes.get(position).getProcess().getPackageInfo(context, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Without package info, the system's default activity icon stands in.
            Drawable icon = packageInfo == null ? context.getPackageManager().getDefaultActivityIcon()
                    : packageInfo.applicationInfo.loadIcon(context.getPackageManager());

            holder.iconView.setImageDrawable(icon);
            // The label is looked up separately, by process name, so the icon and the label fall
            // back independently of each other.
            holder.romText.setText(getAppLabel(processes.get(position).getProcess().getProcessName()));
            // The memory value is turned into a String first because formatSize takes a String.
            holder.sizeText.setText(MemoryHelper.formatSize(processes.get(position).getMemoryUsage()+""));
        } catch (Exception e) {
            // Any other failure while binding is only printed, and the row keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    class RunningAppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        private TextView romText, sizeText;

        // Constructor.
        RunningAppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_img);
            romText = itemView.findViewById(R.id.app_rom);
            sizeText = itemView.findViewById(R.id.app_size);
        }
    }


    /**
     * Uses the application-wide package manager rather than the adapter's context, so it does not
     * depend on a holder having been created; returns "(unknown)" when no installed package has
     * the given name.
     */
    private String getAppLabel(String packageName) {
        PackageManager pm = PhoneCleanerApplication.getInstance().getPackageManager();

        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not found..
        }

        return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
    }
}
