/*
 * Watches connectivity broadcasts and shows a blocking dialog while the device is offline. Each
 * broadcast rereads the active network. When it is down, any showing dialog is replaced by a new
 * non-cancelable one whose buttons quit the app or open system settings. When it is back and a
 * dialog was showing, the dialog is dismissed and MainActivity fetches the slider data again.
 */
package com.evnetro.kids.diana.fun.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

//here we implemented network state operation(AlertDialog Builder)

public class MyReceiver extends BroadcastReceiver {

    /**
     * The last state seen; false until the first broadcast arrives.
     */
    public boolean isNetworkAvailable = false;
    AlertDialog.Builder builder;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    private AlertDialog alertDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isNetworkAvailable = true;
                // A non-null dialog means the app was offline, so only a real return from offline
                // triggers the refetch.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    // The cast assumes the receiver was registered by an activity, as MainActivity
                    // does.
                    Activity activity = (Activity) context;
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).fetchJson();
                    }
                }
            } else {
                isNetworkAvailable = false;
                // A new non-cancelable dialog is built each time the network is reported down, in
                // place of one still showing.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.network_connect, null);
                builder.setView(view);
                builder.setCancelable(false);
                alertDialog = builder.create();
                View btnCancel = view.findViewById(R.id.cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        alertDialog = null;
                        ((Activity) context).finishAffinity();
                    }
                });
                View btnSetting = view.findViewById(R.id.setting);
                btnSetting.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Settings opens over the dialog, which stays up until a later connected
                        // broadcast dismisses it.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
                alertDialog.show();
            }
        }
    }
}
