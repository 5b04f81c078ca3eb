// Stand-in for the MyCard SDK's constants: the result extra that carries the pay screen's JSON text.
package tw.com.mycard.paymentsdk.baseLib;

public class Config {
	public static final String PaySDK_Result = "PaySDK_Result";
}
