/*
 * Turns decrypted app-list JSON into AppInfo objects. parseFields lets BaseResponse read the
 * common reply fields first, then walks the "app_list" array, copying each known key of an entry
 * into a new AppInfo; keys absent from an entry leave that field null. A JSONException here is
 * printed and swallowed, so parsing stops early without any error reaching the caller.
 */
package phone.optimizer.speed.applist.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListResponse  extends  BaseResponse  {


    /**
     * Stays null when the reply has no "app_list" key and becomes an empty list when that array is
     * empty, so readers of getApps() see both cases.
     */
    private List<AppInfo> apps= null;

    public List<AppInfo> getApps() {
        return apps;
    }


    @Override
    protected void parseFields(JSONObject response) {
        // Runs first; a RuntimeException from it propagates out of parse before the app list is
        // touched.
        super.parseFields(response);
        try {
            if (response.has("app_list")) {
                apps = new ArrayList<>();
                JSONArray appList = response.getJSONArray("app_list");

                // If an element is not an object, getJSONObject throws and apps keeps only the
                // entries before it: with three entries and a bad second one, the list holds one.
                for(int i=0;i<appList.length();i++) {
                    JSONObject app = appList.getJSONObject(i);
                    AppInfo appInfo = new AppInfo();
                    if (app.has("id"))
                        appInfo.setName(app.getString("id"));
                    if (app.has("appName"))
                        appInfo.setName(app.getString("appName"));

                    if (app.has("shortMessage"))
                        appInfo.setShortMessage(app.getString("shortMessage"));

                    if (app.has("longMessage"))
                        appInfo.setLongMessage(app.getString("longMessage"));

                    if (app.has("appIcon"))
                        appInfo.setIcon(app.getString("appIcon"));

                    if (app.has("bannerImage"))
                        appInfo.setBanner(app.getString("bannerImage"));

                    if (app.has("packageName"))
                        appInfo.setPackageName(app.getString("packageName"));

                    // getString coerces non-string values, so a numeric rating of 4.5 is stored as
                    // the string "4.5"; the same holds for appSize.
                    if (app.has("rating"))
                        appInfo.setRating(app.getString("rating"));

                    if (app.has("appSize"))
                        appInfo.setSize(app.getString("appSize"));

                    apps.add(appInfo);
                }


            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so each instance is bound to the AppListResponse that created it;
     * its fields are plain strings, null until set.
     */
    public class AppInfo {

        private String name;
        private String shortMessage;
        private String longMessage;
        private String icon;
        private String banner;
        private String packageName;
        private String rating;
        private String size;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortMessage(String shortMessage) {
            this.shortMessage = shortMessage;
        }

        public String getLongMessage() {
            return longMessage;
        }

        public void setLongMessage(String longMessage) {
            this.longMessage = longMessage;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
