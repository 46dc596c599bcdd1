/*
 * Serializable update that carries a reserve id with numeric Status and NeedMoreTime values.
 */
package com.talvatro.domain.model.rapidreserve;

import java.io.Serializable;

public class RRUpdatePara implements Serializable {
	public long RapidReserveId;
	public long Status;
	public long NeedMoreTime;
}
