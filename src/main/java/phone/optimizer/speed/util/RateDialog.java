/*
 * Runs a two-step rating prompt: the first change on a star bar closes it and opens either a
 * store-review dialog for ratings above 3 or a feedback dialog otherwise. Only the store dialog's
 * submit marks rating as done in AppPrefs, after trying the store app link and then the web page.
 * The feedback dialog closes with a thanks toast only once its text field is non-empty. Errors
 * while building the first dialog are printed, and no dialog appears.
 */
package phone.optimizer.speed.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.prefs.AppPrefs;

public class RateDialog {
    /**
     * Used both to build dialogs and to start activities, so it should be an Activity context,
     * since dialogs need a window token.
     */
    private Context context;

    public RateDialog(Context context) {
        this.context = context;
    }

    public void showRateDialog() {
        try {
            final Dialog dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int widthPixels = PhoneCleanerApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            // 90% of the screen width, e.g. 1080 px → 972 px; it is applied after setContentView.
            int dialogWidth = (int) (widthPixels * 0.9D);
            dialog.setContentView(R.layout.dialog_rate_initial);
            RatingBar ratingBar = dialog.findViewById(R.id.rbRatePromptBar);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                // Fires on any change, since fromUser is not checked. Exactly 3 stars gets the
                // feedback dialog, while 3.5 or more gets the store one.
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    // More than 3 stars asks for a store review, otherwise asks for feedback
                    if (rating > 3.0F) {
                        Dialog highRateDialog = RateDialog.this.createHighRateDialog();
                        if (highRateDialog != null) {
                            highRateDialog.show();
                        }
                    } else {
                        Dialog lowRateDialog = RateDialog.this.createLowRateDialog();
                        if (lowRateDialog != null) {
                            lowRateDialog.show();
                        }
                    }

                    // Dismissed after the follow-up is shown, so the follow-up replaces it on
                    // screen.
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Dialog createHighRateDialog() {
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_rate);
        // A back press closes it without marking rating done.
        dialog.setCancelable(true);
        TextView titleView = dialog.findViewById(R.id.tvConfirmRateTitle);
        titleView.setText("Thank you!");
        TextView textView = dialog.findViewById(R.id.tvConfirmRateText);
        textView.setText("Would you like to post your review on app store. This will help and motivate us a lot.");
        final TextView denyView = dialog.findViewById(R.id.tvConfirmDeny);
        denyView.setText("No Thanks!");
        final TextView submitView = dialog.findViewById(R.id.tvConfirmSubmit);
        submitView.setText("Sure");
        denyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The market scheme is handled by an installed store app; if there is none,
                    // startActivity throws ActivityNotFoundException and the catch opens the web
                    // page instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PhoneCleanerApplication.getInstance().getPackageName()));
                    RateDialog.this.context.startActivity(intent);
                } catch (Exception e) {
                    // No market app, fall back to the web store page
                    RateDialog.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PhoneCleanerApplication.getInstance().getPackageName())));
                }

                // Reached after either link opens; if the web fallback also throws, the exception
                // leaves onClick before this line.
                AppPrefs.markRatingDone();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        return dialog;
    }

    private Dialog createLowRateDialog() {
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_feedback);
        TextView titleView = dialog.findViewById(R.id.tvFeedbackTitle);
        titleView.setText("We're Really Sorry");
        TextView textView = dialog.findViewById(R.id.tvFeedbackText);
        textView.setText("Could you tell us what problem you faced. This will help us improve.");
        final TextView denyView = dialog.findViewById(R.id.tvFeedbackDeny);
        denyView.setText("No Thanks!");
        final EditText feedbackText = dialog.findViewById(R.id.etFeedback);
        final TextView submitView = dialog.findViewById(R.id.tvFeedbackSubmit);
        submitView.setText("Submit");
        denyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any non-empty text passes, including text made only of spaces.
                if (feedbackText.getText() != null && feedbackText.getText().length() > 0) {
                    dialog.dismiss();
                    Toast.makeText(RateDialog.this.context, "Thanks!!!", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog stays open so the user can type and submit again.
                    Toast.makeText(RateDialog.this.context, "Please.. Write Something", Toast.LENGTH_LONG).show();
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        return dialog;
    }
}
