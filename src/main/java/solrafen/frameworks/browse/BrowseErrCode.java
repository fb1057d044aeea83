package solrafen.frameworks.browse;

/**
 * The result of a browse request. The ordinal is the code sent on the wire.
 */
public enum BrowseErrCode {
	OK("Success."),
	NOT_FOUND("No such file or directory."),
	ACCESS_DENIED("Access denied."),
	ALREADY_EXISTS("File already exists."),
	FAILED("Operation failed.");

	private final String mMessage;

	private BrowseErrCode(String pMessage) {
		mMessage = pMessage;
	}

	/**
	 * @return the default text of the code.
	 */
	public String getMessage() {
		return mMessage;
	}
}
