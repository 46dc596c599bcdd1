/*
 * Keeps process-wide session state in static fields: login tokens, client and messaging
 * identifiers, and counters such as unread messages and remaining minutes. Login state is derived
 * from the tokens, and logout clears the per-user values while leaving the client, messaging token
 * and corporate property in place.
 */
package com.talvatro.application;

public class SessionUserApplication{
	private static String token;
	private static String tokenFacebook;
	private static int countUnreadMessages = 0;
	private static int remainingMinutes = 0;
	private static String clientID;
	private static String GCMToken;
	private static String authToken;
	private static String corpProp;
	private static long rapidReserveID = 0;
	/**
	 * -1 is the starting value and the value logout restores, so it is distinct from a real count
	 * of zero.
	 */
	private static int totalAchievements = -1;
	
	public static int getCountUnreadMessages() {
		return countUnreadMessages;
	}

	public static void setCountUnreadMessages(int _countUnreadMessages) {
		countUnreadMessages = _countUnreadMessages;
	}
	
	public static int getTotalAchievements() {
		return totalAchievements;
	}
	
	public static void setTotalAchievements(int _totalAchievements) {
		totalAchievements = _totalAchievements;
	}
	
	public static long getRapidReserveID() {
		return rapidReserveID;
	}
	
	public static void setRapidReserveID(long _rapidReserveID) {
		rapidReserveID = _rapidReserveID;
	}

	public static int getRemainingMinutes() {
		return remainingMinutes;
	}

	public static void setRemainingMinutes(int _remainingMinutes) {
		remainingMinutes = _remainingMinutes;
	}

	public static void setGCMToken(String Token){
		GCMToken = Token;
	}
	
	public static String getGCMToken() {
		return GCMToken;
	}
	
	public static String getToken(){
		return token;
	}

	public static void setToken(String _token){
		token = _token;
	}
	
	public static String getTokenFacebook(){
		return tokenFacebook;
	}

	public static void setTokenFacebook(String _token_facebook){
		tokenFacebook = _token_facebook;
	}
	
	public static boolean isLoggedIn(){
		// True when either token is non-null; an empty string still counts as logged in.
		return isLoggedNative() || isLoggedFacebook();
	}
	
	public static boolean isLoggedFacebook(){
		return tokenFacebook != null;
	}

	public static boolean isLoggedNative(){
		return token != null;
	}

	/**
	 * clientID, GCMToken and corpProp are not reset here.
	 */
	public static void logout(){
		token = null;
		tokenFacebook = null;
		authToken = null;
		countUnreadMessages = 0;
		remainingMinutes = 0;
		rapidReserveID = 0;
		totalAchievements = -1;
	}

	public static String getClientID() {
		return clientID;
	}

	public static void setClientID(String _clientID) {
		clientID = _clientID;
	}

	public static String getAuthToken() {
		return authToken;
	}

	public static void setAuthToken(String _authToken) {
		authToken = _authToken;
	}

	public static String getCorpProp() {
		return corpProp;
	}

	public static void setCorpProp(String _corpProp) {
		corpProp = _corpProp;
	}
	
}
