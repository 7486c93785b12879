/*
 * Implements the game's platform hooks on Android on top of a Context, keeping state in small text
 * files in app-private storage. settings9.txt counts calls for the new-game dialog, while
 * used-promo-codes.txt and settings.txt record redeemed codes and their rewards. Dialogs and
 * toasts are posted through a Handler so callers on any thread can show them. The promo-code flow
 * runs from promoCodeMessage's dialog to a worker thread that calls getHTTPOutput, parses the
 * reply and hands it to activatePromoCode, which updates the files. The object is built in the
 * activity's onCreate, so its Handler is tied to the UI thread.
 */
package com.bridetia.guessthewords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ActionResolverAndroid implements ActionResolver 
{
	
	Context appContext;
	/**
	 * Bound to the looper of the thread that creates this object; the constructor runs in
	 * onCreate, so every post through it runs on the UI thread, where toasts and dialogs are
	 * built.
	 */
	Handler uiThread = new Handler();
	
	@Override
	public boolean getIsAndroidAdvOn() 
	{
		return true;
	}
	
	public ActionResolverAndroid(Context appContext) 
	{
		this.appContext = appContext;
	}
	
	@Override
	public boolean fileExists(String filename) 
	{
		boolean result = false;
		// getFileStreamPath resolves the name inside the app's private files directory, the same
		// place openFileInput and openFileOutput use, so this matches what getFileContents reads.
		File myFile = appContext.getFileStreamPath(filename);
        if (myFile.exists())
        {	
            result = true;
        }
		return result;
	}

	@Override
	public String getFileContents(String filename)
	{
		String result = "";
		try
		{
			FileInputStream in = appContext.openFileInput(filename);
	        InputStreamReader inputStreamReader = new InputStreamReader(in);
	        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	        String temp = "";
	        // Every line, including the last, gets a trailing newline, so a file holding 'a\nb'
	        // comes back as 'a\nb\n'; on an IOException, such as a missing file, whatever was
	        // gathered so far, usually nothing, is returned.
	        while ((temp = bufferedReader.readLine()) != null) 
	        {
	        	result = result + temp + "\n";
	        }
	        bufferedReader.close();
		}
		catch(IOException ioex)
		{
            Log.e("error", "error with opening file!");
		}
		return result;
	}
	
	@Override
	public void putFileContents(String fileName, String fileContents) {
		try 
		{
	        // MODE_PRIVATE replaces the whole file each time, so callers that append, like
	        // activatePromoCode, pass the old content plus the new line.
	        FileOutputStream fos = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
	        fos.write(fileContents.getBytes());
	        fos.close();
		}
		catch (IOException ioex)
		{
            Log.e("error", "error with opening file!");
		}
	}

	@Override
	public void showToast(final CharSequence toastMessage) {
		// Posted to the UI-thread Handler because this is called from the promo-code worker
		// thread, which has no looper to build a Toast on.
		uiThread.post(new Runnable() 
	    {
	        public void run() 
	        {
	        	Toast.makeText(appContext, toastMessage, Toast.LENGTH_LONG).show();
	        }
	    });
	}

	@Override
	public void showMessage(final String title, final String message, final String buttonText) 
	{
		uiThread.post(new Runnable() 
	    {
	        public void run() 
	        {
				AlertDialog.Builder alert = new AlertDialog.Builder(appContext);

				alert.setTitle(title);
				alert.setMessage(message);

				// The listener does nothing; pressing the button only closes the dialog, which
				// AlertDialog does by itself.
				alert.setPositiveButton(buttonText, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{

					}
				});

				alert.show();
	        }
	    });

	}
	
	@Override
	public void log(String message) 
	{
		Log.e("log", "android message: " + message);
	}

	@Override
	public boolean isNetworkAvailable()
	{
		boolean result = false;
		ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A null active network, as with no connection at all, counts as unavailable.
		if (networkInfo != null && networkInfo.isConnected()) 
		{
		    result = true;
		}
	
		return result;
	}

	@Override
	public String getHTTPOutput(String urlStr) 
	{
		String resultStr = "";
		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			BufferedReader reader = null;
			
			try 
			{
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				
				String line = null;
				// Lines are joined with no separator, so a reply of 'a' and 'b' on two lines
				// becomes 'ab'; a read error discards everything and yields an empty string, as
				// does a bad URL or a failed connect in the outer catch.
				while ((line = reader.readLine()) !=  null) 
				{
					resultStr += line;
				}
			} 
			catch (IOException ex) 
			{
				resultStr = "";
			} 
			finally 
			{
			    if (reader != null) 
			 	{	
			        try 
			        {
			            reader.close();
			        } 
			        catch (IOException ex) 
			        {
			                
			        }
			    }
			}
		}
		catch (IOException e) 
		{
		}
		return resultStr;
	}

	@Override
	public boolean activatePromoCode(String promoCode, HashMap<String, String> promoCodeParams)
	{
		// result means the code was already used, not success: the method returns false for a code
		// found in used-promo-codes.txt, true only when v is '0' and the rewards were written to
		// settings.txt, and false when v is anything else.
		boolean result = false;
		if (fileExists("used-promo-codes.txt"))
		{
			String content = getFileContents("used-promo-codes.txt");
			String[] linesArr = content.split("\n");
			for (int i = 0; i < linesArr.length;  i++)
			{
				log("promo-codes linesArr[] = " + linesArr[i]);
				if (linesArr[i].trim().equals(promoCode))
				{
					result = true;
				}
			}
			// The code is recorded before rewards are applied, and only when its v parameter is
			// '0'; the old content is rewritten with the code appended because putFileContents
			// overwrites.
			if (!result && promoCodeParams.get("v").equals("0"))
			{
				putFileContents("used-promo-codes.txt", content + promoCode + "\n");
				log("!!! promo code added as used");
			}
		}
		else if (promoCodeParams.get("v").equals("0"))
		{
			putFileContents("used-promo-codes.txt", promoCode + "\n");
			log("!!! new promo-codes files created and promo-code added as used");
		}
		if (!result)
		{
			// The first line of settings.txt holds 'helps;scores'; the other lines are kept as
			// they are, only trimmed.
			String[] linesArr = getFileContents("settings.txt").split("\n");
			for (int i = 0; i < linesArr.length; i++)
			{
				linesArr[i] = linesArr[i].trim();
				log("linesArr[] = " + linesArr[i]);
			}
			if (promoCodeParams.get("v").equals("0"))
			{	
				String[] strArr = linesArr[0].split(";");
				int helpsCount = 0;
				int scoreCount = 0;
				try
				{
					// Example: a first line '5;120' with helps=3 and scores=50 becomes '8;170'. If
					// the stored number fails to parse, the count stays 0 and the bonus is
					// skipped; if only the bonus fails, the stored value is kept.
					helpsCount = Integer.parseInt(strArr[0]);
					helpsCount += Integer.parseInt(promoCodeParams.get("helps"));
				}
				catch (NumberFormatException ex)
				{
				}
				try
				{
					scoreCount = Integer.parseInt(strArr[1]);
					scoreCount += Integer.parseInt(promoCodeParams.get("scores"));
				}
				catch (NumberFormatException ex)
				{
				}
				linesArr[0] = Integer.toString(helpsCount) + ";" + Integer.toString(scoreCount);
				String finalContent = "";
				for (int i = 0; i < linesArr.length; i++)
				{
					finalContent += linesArr[i] + "\n";
				}
				// trim drops the newline the loop adds after the last line, along with any blank
				// lines at the end.
				finalContent = finalContent.trim();
				putFileContents("settings.txt", finalContent);
				log("!!! settings.txt saved - added helpsCount!");
				return true;
			}
		}
		else return false;
		return result;
		
	}

	@Override
	public void promoCodeMessage() 
	{
		// Offline, no dialog is shown, only a toast.
		if (isNetworkAvailable())
		{	
			uiThread.post(new Runnable() 
		    {
		        public void run() 
		        {
					AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
		
					alert.setTitle("Промо-коды: получение и активация");
					alert.setMessage("Промо-код даёт Вам дополнительные бонусы, подсказки, монеты. " +
									 "Получить их можно в нашей рассылке. Если у Вас уже есть промо-код, введите его здесь:");
					
					final EditText input = new EditText(appContext);
					alert.setView(input);
		
					alert.setPositiveButton("Активировать", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							// The click arrives on the UI thread, so the blocking HTTP request
							// runs on a new thread; its outcome is reported through showToast,
							// which posts back to the UI thread.
							Thread thread = new Thread(new Runnable()
							{
			                    @Override
			                    public void run() 
			                    {
									String promoCode = input.getText().toString();
									// Codes of one or two characters are rejected without
									// contacting the server.
									if (promoCode.length() > 2)
									{
										String promoCodeResponse = getHTTPOutput(
												"http://studio.example/android/promo-codes/promo-code.php?id=0&v=0&code=" + Uri.encode(promoCode));
										log("!!! promoCodeResponse = " + promoCodeResponse);
										if (promoCodeResponse.contains("code is ok"))
										{
											HashMap<String, String> promoCodeParams = new HashMap<String, String>(); 
											// The reply after its first ':' and without its last
											// character is read as comma-separated key=value
											// pairs; for example, 'code is
											// ok:v=0,helps=3,scores=50' followed by one trailing
											// character gives v=0, helps=3 and scores=50, the keys
											// activatePromoCode reads.
											String[] paramsArr = promoCodeResponse.substring(promoCodeResponse.indexOf(":") + 
													1, promoCodeResponse.length() - 1).split("\\,");
											for (int i = 0; i < paramsArr.length; i++)
											{
												String[] paramArr = paramsArr[i].split("\\=");
												promoCodeParams.put(paramArr[0], paramArr[1]);
												
											}
											if (activatePromoCode(promoCode, promoCodeParams))
											{
												showToast("Промокод активирован успешно!\n" +
														  "Обновление данных произойдёт при переходе в игру.");
											}
											else
											{
												showToast("Неверный промокод. Неправильно введён или уже кем-то использован.");
											}
										}
										else
										{
											showToast("Неверный промокод. Неправильно введён или уже кем-то использован.");
										}
									}
									else
									{
										showToast("Неверный промокод.");
									}
			                    }
			                });
			                thread.start(); 
						}
					});
		
					alert.setNeutralButton("Подробнее", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
				               // appContext is the activity passed in by MainActivity, so the
				               // browser intent is started from an activity context.
				               Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				               "http://studio.example/maillist/subscribe.php?id=0"));
				               appContext.startActivity(browserIntent);
				        }
				    });
					
					alert.setNegativeButton("Отмена", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
						}
				    });
										
					alert.show();
		        }
		    });

		}
		else
		{
			showToast("Сервис промо-кодов не доступен: отсутствует подключение к Интернет.");
		}
		
		
	}
	
	@Override
	public void showRateDialog()
	{
		uiThread.post(new Runnable() 
	    {
	        public void run() 
	        {
	        	   	
	        	AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
				alert.setTitle("Новая игра от Example Studio");
				alert.setMessage("Мы выпустили новую игру - Анаграммы, " + 
						"где нужно собирать слова из перемешанных букв. Хотите попробовать поиграть? :)");								
				
				alert.setNegativeButton("В следующий раз", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
		        });
				
				alert.setPositiveButton("Посмотреть в GooglePlay! :)", new DialogInterface.OnClickListener() 
				{	
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Writing '0\nno' before opening the store marks the dialog as answered,
						// so rateDialogChecking stops showing it.
						putFileContents("settings9.txt", "0\nno");
						Intent intent = new Intent(Intent.ACTION_VIEW);
				        intent.setData(Uri.parse("market://details?id=com.bridetia.anagrams"));
				        appContext.startActivity(intent);
					}
				});
				
				alert.show();
	
	        }
	    });
	}

	@Override
	public void rateDialogChecking() 
	{
		// settings9.txt holds a counter and a yes/no flag. The first call writes '2\nyes' and
		// shows the dialog at once. Later calls increment the counter and show the dialog when the
		// new value is a multiple of 3, so '2\nyes' becomes '3\nyes' with the dialog, then 4 and 5
		// pass without it and 6 shows it. A 'no' flag, or a file without exactly two lines, is
		// rewritten as '0\nno', which keeps the dialog from showing again. Nothing happens
		// offline.
		if (isNetworkAvailable())
		{	
			String statFile = "settings9.txt";
			File myFile = appContext.getFileStreamPath(statFile);
	        if (myFile.exists())
	        {
	        	String content = getFileContents(statFile);
	        	// An empty file is left untouched and never brings up the dialog.
	        	if (!content.equals(""))
	        	{	
					String[] linesArr = content.split("\n");
					String contentStr = linesArr[0].trim();
					int state = Integer.parseInt(contentStr);
					state++;
					if (linesArr.length == 2 && !linesArr[1].trim().equals("no"))
					{		
						if (state%3 == 0)
						{
							showRateDialog();
						}	
						contentStr = Integer.toString(state) + "\nyes";
					}
					else
					{	
						contentStr = "0\nno";
					}	
					putFileContents(statFile, contentStr);
	        	}
	        }
	        else
	        {
	        	putFileContents(statFile, "2\nyes");
	        	showRateDialog();
	        }
		}	
	}
}
