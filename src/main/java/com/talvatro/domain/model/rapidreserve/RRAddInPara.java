/*
 * Serializable input with an event id, party size, mobile number and special requests.
 */
package com.talvatro.domain.model.rapidreserve;

import java.io.Serializable;

public class RRAddInPara implements Serializable {
	public long EventId;
	public long PartySize;
	public String MobileNumber;
	public Long[] SpecialRequests;
}
