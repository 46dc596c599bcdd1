/*
 * Holds a title, body, code and success flag parsed from JSON, and its inner holder picks between
 * an "error" object and a "message" object.
 */
package com.talvatro.domain.model;

import com.google.gson.annotations.SerializedName;

public class MessageOperationResult {
	public String title;
	public String body;
	public String code;
	public Boolean isSuccessfulOperation;

	public class MessageOperationResultFieldHolder {
		@SerializedName("error")
		private MessageOperationResult messageOperationResultError;
		@SerializedName("message")
		private MessageOperationResult messageOperationResult;

		public Boolean returnValue = true;

		public MessageOperationResult getMessageOperationResult() {

			// An error object wins and is always marked unsuccessful. Otherwise the message takes
			// returnValue, which defaults to true.
			if (messageOperationResultError != null) {
				messageOperationResultError.isSuccessfulOperation = false;
				return messageOperationResultError;
			}

			messageOperationResult.isSuccessfulOperation = returnValue;
			return messageOperationResult;
		}
	}

}
