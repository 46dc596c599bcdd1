/*
 * Serializable result holding a reserve id and a minimum and a maximum minute count.
 */
package com.talvatro.domain.model.rapidreserve;

import java.io.Serializable;

public class RRAddOutPara implements Serializable {
	public long RapidReserveId;
	public long MinimumMinute;
	public long MaximumMinute;
}
