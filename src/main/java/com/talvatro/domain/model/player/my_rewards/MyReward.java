/*
 * Player rewards summary mapped from JSON, covering names, tier, base points, tier definitions,
 * balances and session history. After parsing, convertDateApi rewrites each session date in place
 * from year/month/day to month/day/year. It returns the same object, so the call can be chained.
 */
package com.talvatro.domain.model.player.my_rewards;

import com.google.gson.annotations.SerializedName;
import com.obtaza.utility.formatter.DateFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class MyReward implements Serializable {
	public class MyRewardPlayerFieldHolder{
		public MyReward myRewards;
	}
	
	private static final long serialVersionUID = -8329986372057549685L;

	@SerializedName("headerImageUrl")
	public String imageUrl;
	
	@SerializedName("tierExpiryDate")
	public String tierExpiryDate;
	public String tierName;
	public String tierChartImageUrl;
	public double basePoints;

	@SerializedName("firstName")
	public String title;
	
	@SerializedName("lastName")
	public String subtitle;

	public TierDefinition[] tierDefinition;
	public Balance[] balances;
	public SessionData[] sessionData;
	
	public MyReward convertDateApi(){		
		
		// A missing session array is left untouched and the object is returned unchanged.
		if(sessionData != null){
			for(int i = 0; i < sessionData.length; i++){
				sessionData[i].date = parseDate(sessionData[i].date);
			}
		}		
		return this;
	}
	
	/**
	 * Parses with the API pattern, then formats with the display pattern. A date that fails to
	 * parse is logged and replaced by an empty string, so the original text is lost.
	 */
	private String parseDate(String apiDate){
		try {
			Date date  = DateFormatter.simpleDateFormat("yyyy/MM/dd").parse(apiDate);  
			return DateFormatter.simpleDateFormat("MM/dd/yyyy").format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

}
