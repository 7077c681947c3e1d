/*
 * Fixes the app store this build targets to Google Play.
 */
package com.evdatec.treesofdoom.build;

import com.evdatec.treesofdoom.TreesOfDoomActivity;

public class BuildInfo 
{
	public static final TreesOfDoomActivity.AppStore kAppStore = TreesOfDoomActivity.AppStore.GooglePlay;
}
