/*
 * Shows a mixed list in which AppListResponse.AppInfo entries become app cards and String entries
 * become empty placeholder rows. getItemViewType picks the row kind from each item's runtime
 * class, onCreateViewHolder builds the matching holder, and onBindViewHolder passes the holder to
 * the bind method for that kind. The context captured when a holder is created is reused during
 * binding for image loading and for starting activities, so binding relies on a holder having been
 * created first. A card's button and container open the app when its package is installed, or its
 * store page when it is not.
 */
package phone.optimizer.speed.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import phone.optimizer.speed.R;
import phone.optimizer.speed.applist.response.AppListResponse;
import phone.optimizer.speed.util.DeviceUtil;

public class MixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * View type constants; getItemViewType returns them and both switches compare against them, so
     * the three places must agree.
     */
    private final int typeItem = 0;
    private final int typeText = 1;
    /**
     * Holds the list passed to the constructor by reference, so changes the caller makes to it
     * appear once the adapter is notified.
     */
    private List<Object> items;

    public MixedAdapter(ArrayList<Object> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept in a field because bindAppItem needs it later for Glide and for startActivity.
        context = parent.getContext();

        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case typeItem:
                View view = inflater.inflate(R.layout.layout_apps, parent, false);
                vh = new AdHolder(view);
                break;
            case typeText:
                // A String item gets a bare View with no content, so the string's text itself is
                // never displayed.
                vh = new PlaceholderHolder(new View(parent.getContext()));
                break;
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's own view type, so each cast below matches the holder class
        // created for that type.
        switch (holder.getItemViewType()) {
            case typeItem:
                bindAppItem((AdHolder) holder, position);
                break;
            case typeText:
                bindPlaceholder((PlaceholderHolder) holder, position);
                break;
        }
    }

    private void bindAppItem(AdHolder holder, int position) {

        // The cast holds because getItemViewType returns typeItem only for AppInfo entries.
        final AppListResponse.AppInfo app = (AppListResponse.AppInfo) items.get(position);

        Glide.with(context).load(app.getIcon()).into(holder.smallImage);
        Glide.with(context).load(app.getBanner()).into(holder.bigImage);

        holder.titleView.setText(app.getName());
        holder.messageView.setText(app.getLongMessage());

        // Install state is checked at bind time, so a card's button text and click behaviour
        // change only when the card is bound again, for example after notifyDataSetChanged.
        if (!DeviceUtil.isPackageInstalled(app.getPackageName())) {
            holder.actionButton.setText("Install Now");
            // The button and the whole card get the same action, so a tap on either goes to the
            // store.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The market: URI is handled by an installed store app; if no activity
                        // handles it, startActivity throws and the catch opens the store's web
                        // page for the same id instead, e.g. package "com.example.app" gives
                        // details?id=com.example.app in both URIs.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
                        context.startActivity(marketIntent);
                    } catch (Exception e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                    }
                }
            });

            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
                        context.startActivity(marketIntent);
                    } catch (Exception e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                    }
                }
            });
        } else {
            // Listeners are set again on every bind because a recycled holder still carries the
            // ones from its previous item.
            holder.actionButton.setText("Open");
            holder.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity; startActivity then throws, and the catch tries the
                        // market URI and, failing that, the web page.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
                            context.startActivity(marketIntent);
                        } catch (Exception e1) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                        }
                    }
                }
            });

            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
                            context.startActivity(marketIntent);
                        } catch (Exception e1) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                        }
                    }
                }
            });
        }

    }

    /**
     * Placeholder rows carry no data, so there is nothing to bind.
     */
    private void bindPlaceholder(PlaceholderHolder holder, int position) {
    }

    /**
     * Caches the views of layout_apps, looked up once per holder instead of on every bind.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        ImageView smallImage, bigImage;
        TextView titleView, messageView;
        Button actionButton;

        public AdHolder(View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.fan_ad);
            smallImage = itemView.findViewById(R.id.id_ad_small_image);
            bigImage = itemView.findViewById(R.id.id_ad_big_image);
            titleView = itemView.findViewById(R.id.id_ad_title);
            messageView = itemView.findViewById(R.id.id_ad_message);
            actionButton = itemView.findViewById(R.id.id_ad_btn);
        }
    }

    // placeholder holder for texts
    public class PlaceholderHolder extends RecyclerView.ViewHolder {

        protected PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a String nor an AppInfo yields -1, which matches neither type
        // constant.
        if (items.get(position) instanceof String) return typeText;
        else if (items.get(position) instanceof AppListResponse.AppInfo) return typeItem;

        return -1;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return items.size();
    }


}
