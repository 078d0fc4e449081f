/*
 * Shows either the native welcome screen or an HTML raw resource, chosen by an intent extra that
 * defaults to the tutorial. HTML content is read whole, its placeholders are filled in, and the
 * result is loaded into a WebView. As the welcome callback, onAction closes the activity.
 */
package com.zensatro.stylusmobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.zensatro.stylusmobile.ui.WelcomeCallback;
import com.zensatro.stylusmobile.ui.WelcomeScreen;
import com.zensatro.stylusmobile_asu.R;

import java.io.IOException;
import java.io.InputStream;

public class WebRendererActivity extends Activity implements WelcomeCallback
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int contentId = getIntent().getIntExtra(
				AppPaths.getActionName(this, 5), R.raw.tutorial);
		
		// The welcome resource id selects the native WelcomeScreen rather than HTML rendering.
		if (contentId == R.raw.welcome_stylus) {
			WelcomeScreen welcomeScreen = new WelcomeScreen(this);
			welcomeScreen.loadWelcomeScreen(this);
			setContentView(welcomeScreen);
		}
		else 
		{
			WebView webView = new WebView(this);
			this.setContentView(webView);
			
			Resources resources = getResources();
			InputStream inputStream = resources.openRawResource(
					getIntent().getIntExtra(
							AppPaths.getActionName(this, 5), R.raw.tutorial));
			try
			{
				// The buffer is sized by available() and read in one call, then decoded with the
				// platform default charset.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				String newData = new String(buffer);
				// Replaces the app name placeholder and removes the directory marker before
				// loading, with no base URL.
				newData = newData.replaceAll(
						"\\{#AppName\\}", resources.getString(R.string.app_name_asus));
				newData = newData.replaceAll("_CUSTO_DIR_", "");
				webView.loadDataWithBaseURL(null,
						newData,
						"text/html",
						"utf-8",
						null);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
				}
			}
			
		}

	}
	/**
	 * Called by the welcome screen through WelcomeCallback, and simply finishes the activity.
	 */
	@Override
	public final void onAction()
	{
		this.finish();
	}
}
