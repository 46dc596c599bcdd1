/*
 * A Button that applies a typeface read from its XML attributes and opens the system share
 * chooser. startIntentShare sends one plain ACTION_SEND text intent. startIntentWithSomeApps
 * instead asks getShareIntent for one intent per keyword. getShareIntent queries the package
 * manager and ties the intent to the first app whose package or activity name contains the
 * keyword. The first intent found becomes the chooser's base and the rest are added as extra
 * entries.
 */
package com.talvatro.application.widget.button;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import com.obtaza.component.Typefaced;
import com.obtaza.utility.Logcat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareButton extends Button
{
	public ShareButton(Context pContext, AttributeSet pAttr)
	{
		super(pContext, pAttr);
		
		// Edit mode is skipped so the typeface lookup does not run in the layout editor.
		if (!isInEditMode())
		{
			Typeface typeface = Typefaced.createTypeface(pContext, pAttr);
			// A null typeface keeps the button's default font.
			if (typeface != null)
			{
				setTypeface(typeface);
			}
		}
		
	}
	
	public void startIntentShare(String subject, String text)
	{
		final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		// createChooser shows the app picker each time instead of using a saved default.
		getContext().startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
	
	private void startIntentWithSomeApps(String subject, String text)
	{
		final List<Intent> targetedShareIntents = new ArrayList<Intent>();
		// Each keyword is matched as a substring, so a short one such as "ms" can match several
		// apps.
		String[] activities = {"facebook", "twitter", "gmail", "email", "plus", "ms", "talk", "whatsapp", "mms-sms"};
		for (String item : activities)
		{
			Intent intent = getShareIntent(item, subject, text);
			if (intent != null)
			{
				targetedShareIntents.add(intent);
			}
		}
		
		// At least one keyword must match, or remove(0) throws on the empty list. The intents
		// after the first are shown as additional entries through EXTRA_INITIAL_INTENTS.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share via");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
		getContext().startActivity(chooserIntent);
	}
	
	private Intent getShareIntent(String type, String subject, String text)
	{
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/*");
		
		// gets the list of activities that can handle the share intent.
		List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(share, 0);
		System.out.println("resinfo: " + resInfo);
		if (!resInfo.isEmpty())
		{
			for (ResolveInfo info : resInfo)
			{
				Logcat.i(info.activityInfo.packageName.toString().toLowerCase(Locale.getDefault()));
				// Names are lower-cased but type is not, so the keywords have to be lower case
				// already.
				if (info.activityInfo.packageName.toString().toLowerCase(Locale.getDefault()).contains(type)
						|| info.activityInfo.name.toString().toLowerCase(Locale.getDefault()).contains(type))
				{
					share.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					share.putExtra(android.content.Intent.EXTRA_TEXT, text);
					// Only the first matching app is used, because of the break below.
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
			{
				return null;
			}
			
			return share;
		}
		// Also returns null when no activity at all handles a text send.
		return null;
	}
}
