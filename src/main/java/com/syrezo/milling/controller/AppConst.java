/*
 * Holds two public string constants that name broadcast actions shared across classes.
 */
package com.syrezo.milling.controller;

/**
 * Application level constants holding class
 */
public class AppConst {

	public static final String moreBroadCast = "com.syrezo.milling.activities.MillMoreStarter";

	public static final String settingsBroadCast = "com.syrezo.milling.activities.MillSettingsStarter";

}
