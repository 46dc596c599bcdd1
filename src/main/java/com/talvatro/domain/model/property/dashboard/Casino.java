/*
 * Casino section of the dashboard, mapped by field name: a title, one popular-games block, a
 * more-popular block and the promotions.
 */
package com.talvatro.domain.model.property.dashboard;

import com.talvatro.domain.model.property.Promotion;

import java.io.Serializable;

public class Casino implements Serializable {
	private static final long serialVersionUID = -1904654460771959923L;

	public String title;
	public PopularGame popularGames;
	public MorePopularGames morePopularGames;
	public Promotion[] promotions;
}
