/*
 * Reacts to package install and removal broadcasts. Fresh installs are recorded through
 * PreferUtils. Each removal bumps a counter shared in PhotoClearApplication. Removals not started
 * by this app open DeleteAppActivity with the removed app's label. Removals this app started open
 * UnInstallActivity once the expected count is reached, and that shared state is then reset.
 */
package com.ixtavik.boost.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtavik.boost.cleaner.AndroidUtils;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.controller.DeleteAppActivity;
import com.ixtavik.boost.cleaner.dailyreport.utils.PreferUtils;
import com.ixtavik.boost.cleaner.manager.activity.UnInstallActivity;

public class PackageAddRemoveReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// A newly installed app, not an update, goes on the daily report's list.
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
					&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && intent.getData() != null) {
				PreferUtils.addNewAppPackage(context, intent.getData().getSchemeSpecificPart());
			}
			if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
				// This runs before the EXTRA_REPLACING check, so removals that are part of an
				// update also add to the tally compared with unInstallCount below.
				PhotoClearApplication.unInstall++;
				System.out.println("PackageAddRemoveReceiver.onReceive>>>>>>>>>>>>>");
				if(!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
					String data = intent.getDataString();
					if(data != null){
						if(!PhotoClearApplication.isMyApp){//不是本程序发起的卸载，跳转到删除应用界面
							System.out.println("data---------------->"+data);
							// The data string has the form "package:<name>", so stripping the
							// scheme leaves the bare package name for the label lookup.
							final String label = AndroidUtils.getLabelFromPackageName(context, data.replace("package:", ""));
							System.out.println("label = "+label);
							Intent i = new Intent(context,DeleteAppActivity.class);
							i.putExtra("label", label);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							
						}else{//本程序发起的卸载全部完成后，跳转到卸载界面
							System.out.println("PackageAddRemoveReceiver.onReceive>>>>>>elseUNInstall"+PhotoClearApplication.unInstall);
							// With unInstallCount 3, the first two removals only raise unInstall,
							// and the third makes them equal, so the screen opens once per batch.
							if(PhotoClearApplication.unInstallCount == PhotoClearApplication.unInstall){
								// Clearing both counters and the flag readies the next batch, and
								// later removals take the DeleteAppActivity branch.
								PhotoClearApplication.unInstallCount = 0;
								PhotoClearApplication.unInstall = 0;
								PhotoClearApplication.isMyApp = false;
								Intent i = new Intent(context,UnInstallActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}
						}
						
					}
				}
			}
		}
	}
}
