// Stand-in for Fortumo's payment request and its builder.
package mp;

public class PaymentRequest {
	String serviceId;
	String appSecret;
	String displayString;
	String productName;
	int type;
	int icon;

	public static class PaymentRequestBuilder {
		private final PaymentRequest request = new PaymentRequest();

		public void setService(String serviceId, String appSecret) {
			request.serviceId = serviceId;
			request.appSecret = appSecret;
		}

		public void setDisplayString(String displayString) {
			request.displayString = displayString;
		}

		public void setProductName(String productName) {
			request.productName = productName;
		}

		public void setType(int type) {
			request.type = type;
		}

		public void setIcon(int icon) {
			request.icon = icon;
		}

		public PaymentRequest build() {
			return request;
		}
	}
}
