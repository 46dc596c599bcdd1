/*
 * Serializable reserve status with its id, party size, mobile number, numeric status, minutes
 * remaining, seating time and venue name.
 */
package com.talvatro.domain.model.rapidreserve;

import java.io.Serializable;

public class RRGetOutPara implements Serializable {
	public long RapidReserveId;
    public long PartySize;
    public String MobileNumber;
	public long Status;
	public long MinutesRemaining;
    public String EstSeatingTime;
	public String VenueName;
}
