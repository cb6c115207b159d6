package id.paket.tiki;

/**
 * Utility class for defining global constants.
 */
public final class Constants {

	/**
	 * Boxed Boolean values; unbox or use equals when comparing.
	 */
	static public final Boolean DISABLED = false;

	static public final Boolean ENABLED = true;
}
