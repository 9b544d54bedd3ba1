package ve.com.novared.model.vo;

/**
 * Stand-in for the maker's crypto driver (see README): the checked error the driver raises when a
 * reply is not the answer to the request it sent.
 */
public class CryptoError extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoError(String message) {
		super(message);
	}
}
