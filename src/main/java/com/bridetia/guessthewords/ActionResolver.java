/*
 * Declares the platform services the shared game code calls: dialogs, toasts, logging, private
 * file storage, HTTP fetches, network checks and the promo-code and new-game dialog flows,
 * implemented on Android by ActionResolverAndroid.
 */
package com.bridetia.guessthewords;

import java.util.HashMap;

public interface ActionResolver 
{
	
	boolean getIsAndroidAdvOn();
	boolean activatePromoCode(String promoCode, HashMap<String, String> promoCodeParams);
	boolean fileExists(String filename);
	String getFileContents(String filename);
	String getHTTPOutput(String urlStr);
	boolean isNetworkAvailable();
	void showMessage(String title, String message, String buttonText);
	void promoCodeMessage();
	void rateDialogChecking();
	void showRateDialog();
	void log(String message);
	void putFileContents(String fileName, String fileContents);
    public void showToast(final CharSequence toastMessage);
}
