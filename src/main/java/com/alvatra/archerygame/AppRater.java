/*
 * Counts app launches in the "apprater" preferences file and, once enough launches have passed,
 * shows a rating dialog built entirely in code. app_launched is the entry point: it updates the
 * counters through one Editor and hands that same Editor to showRateDialog, which keeps it for the
 * rate button. Pressing the rate button sets a flag that makes every later app_launched call
 * return at once. "Remind me later" only closes the dialog, so the prompt returns on the next
 * launch.
 */
package com.alvatra.archerygame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class AppRater 
{
    private final static String APP_TITLE = "Archery Bow & Arrow";
    /**
     * Package name of this class, used as the store id in the rate link.
     */
    private final static String APP_PNAME = AppRater.class.getPackage().getName();

    /**
     * With zero days, the time test only asks that now is no earlier than the recorded first
     * launch time.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    /**
     * Example: the first launch stores count 1 and shows nothing. The second stores 2 and shows
     * the dialog, and so does every launch after it until the rate button is pressed.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 2;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // After the rate button was pressed, nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been recorded yet, so this call records the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch + 
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The dialog does not block, so the commit below runs at once and saves the
                // counters. The Editor stays with the dialog for a later commit of the flag.
                showRateDialog(mContext, editor);
            }
        }

        editor.commit();
    }   

    public static void showRateDialog(final Context mContext, final Editor editor) {
    	
    	final Dialog dialog;
        dialog = new Dialog(mContext);
        dialog.setTitle("Rate "+APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using "+ APP_TITLE 
        		+", please take a moment to rate it. Thanks for your support!");
        tv.setPadding(4, 0, 4, 10);
        tv.setTextColor(Color.WHITE);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        b1.setLayoutParams(p);
        b1.setText("Rate "+APP_TITLE);
        b1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                // With a null editor the dialog still opens the store, but nothing is recorded and
                // the prompt can return.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        b2.setText("Remind me later");
        b2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        dialog.setContentView(ll);
        dialog.show();        
    }
}
