/*
 * Reads the fields common to every server reply. parse() just forwards to parseFields, which
 * subclasses override and call through super first. Each key is read only if present, in a fixed
 * order; the first failure, such as a non-numeric "status", is rethrown as a RuntimeException and
 * leaves every later key unread.
 */
package phone.optimizer.speed.applist.response;

import org.json.JSONObject;

public class BaseResponse {

    private int status;

    private String successCode;

    private String errorDesc;

    private String errorCode;
    private String message;
    private int updateVersion;


    public void parse(JSONObject response) {
        parseFields(response);
    }

    protected void parseFields(JSONObject response) {
        try {

            if (response.has("status"))
                status = Integer.parseInt(response.getString("status"));

            if (response.has("success_code"))
                successCode = response.getString("success_code");

            if (response.has("error_code"))
                errorCode = response.getString("error_code");

            if (response.has("error_desc"))
                errorDesc = response.getString("error_desc");

            if (response.has("message"))
                message = response.getString("message");

            if (response.has("update"))
                setUpdateVersion(response.getString("update"));


        } catch (Exception e) {
            throw new RuntimeException(e);

        }

    }


    /**
     * Throws NumberFormatException for non-numeric text, which parseFields turns into a
     * RuntimeException for the "update" key.
     */
    public void setUpdateVersion(String version) {
        this.updateVersion = Integer.parseInt(version);
    }

}
